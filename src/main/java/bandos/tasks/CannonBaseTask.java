/*
 * Drives a place-and-collect loop in the tracked zone, one step per call. On the start tile it
 * uses inventory item 6 and schedules the next action 2000 ticks later. Once that tick has passed,
 * and no NPC is tracked or available nearby, it interacts with the nearest object id 7. It also
 * needs the respawn to be more than 25 ticks away, or over 200 ticks to have passed since the
 * scheduled tick. nextActionTick is the only per-instance state and gates both paths.
 */
package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Placing cannon base", priority = 20, blocking = true)
@Singleton
public class CannonBaseTask extends Task {
    private static String[] decodeStrings;
    private static int[] decodeInts;
    /**
     * Extra ticks past nextActionTick after which the object is collected even when a respawn is
     * near (200).
     */
    private static final int cooldownTicks;
    /**
     * Respawn counts at or below this (25) hold collection back until the cooldown has run out.
     */
    private static final int minTicksUntilRespawn;
    /**
     * Ticks added to the current tick when item 6 is used (2000).
     */
    private static final int waitTicks;
    private final NpcTracker tracker;
    private final RegionCycle regionCycle;
    @Getter
    private int nextActionTick = decodeInts[0];


    static {
        // Must run before initDecodeStrings, which takes its array size, cipher mode and key
        // length from this table.
        initDecodeInts();
        initDecodeStrings();
        cooldownTicks = decodeInts[2];
        minTicksUntilRespawn = decodeInts[1];
        waitTicks = decodeInts[6];
    }

    // Lookup table for the numeric constants used by this task
    private static void initDecodeInts() {
        decodeInts = new int[12];
        decodeInts[0] = 0;
        decodeInts[1] = 25;
        decodeInts[2] = 200;
        decodeInts[3] = 1;
        decodeInts[4] = 6883;
        decodeInts[5] = 7;
        decodeInts[6] = 2000;
        decodeInts[7] = 3;
        decodeInts[8] = 6;
        decodeInts[9] = 2;
        decodeInts[10] = 4;
        decodeInts[11] = 8;
    }

    /**
     * Fills decodeStrings by Base64-decoding each entry, then applying DES or a repeating XOR key.
     * A failed DES entry is logged and left null.
     */
    private static void initDecodeStrings() {
        String[] encryptedStrings = {
                "", "", ""
                , ""
        };

        String[] keys = {
                "", "", ""
                , ""
        };

        String[] des = {
                "", "", ""
                , ""
        };

        decodeStrings = new String[decodeInts[10]];

        for (int i = 0; i < encryptedStrings.length; i++) {
            // Entry 2 is DES encrypted, the others are XOR encoded
            if (i == decodeInts[9]) {
                try {
                    // The DES key is the first 8 bytes of the digest of des[i]. Mode 2 passed to
                    // init is Cipher.DECRYPT_MODE.
                    SecretKeySpec originalKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(des[i].getBytes(StandardCharsets.UTF_8)), decodeInts[11]), "DES");
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(decodeInts[9], originalKey);
                    byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedStrings[i].getBytes(StandardCharsets.UTF_8)));
                    decodeStrings[i] = new String(plainTextBytes, StandardCharsets.UTF_8);

                } catch (Exception e) {
                    e.printStackTrace();
                    decodeStrings[i] = null;
                }
                continue;
            }
            byte[] decoded = Base64.getDecoder().decode(encryptedStrings[i].getBytes(StandardCharsets.UTF_8));
            String result = new String(decoded, StandardCharsets.UTF_8);
            StringBuilder decryptedStr = new StringBuilder();
            int j = decodeInts[0];
            for (char b : result.toCharArray()) {
                // The key repeats: with a 3-char key, char 4 of the text is XORed with key char 1.
                decryptedStr.append((char) (b ^ keys[i].charAt(j % keys[i].length())));
                j++;
            }
            decodeStrings[i] = decryptedStr.toString();
        }

    }

    @Override
    public boolean run() {
        if (!tracker.isLocalPlayerInZone()) {
            return decodeInts[0] != decodeInts[0];
        }
        int ticks = Static.getClient().getTickCount();
        // Example with nextActionTick 3000 and a respawn in 10 ticks: at tick 3100 it waits,
        // because 100 is not over 200. At tick 3201 it proceeds.
        if (!tracker.hasTrackedNpc() && !tracker.isNpcNearbyAvailable() && greaterThan(ticks, nextActionTick) && (!lessOrEqual(tracker.getTicksUntilRespawn(), minTicksUntilRespawn) || greaterThan(ticks - nextActionTick, cooldownTicks)) && tracker.hasNearbyObject()) {
            // A full inventory first gets one item used: item 6883, or else any item offering the
            // action at index 3. With neither, the call returns false without touching the object.
            if (Inventory.isFull()) {
                Item reward = Inventory.getFirst(decodeInts[4]);
                if (isNull(reward)) reward = Inventory.getFirst(item -> item.hasAction(decodeStrings[decodeInts[7]]::equals));
                if (isNull(reward)) return decodeInts[0] != decodeInts[0];
                reward.interact(decodeStrings[decodeInts[0]]);
            }

            TileObjects.getNearest(decodeInts[5]).interact(decodeStrings[decodeInts[3]]);
            return decodeInts[3] != decodeInts[0];
        }

        // True only in the first three ticks after item 6 was used. Placing at tick 1000 gives
        // nextActionTick 3000, so at tick 1002, 1002 + 1997 = 2999 < 3000 and the player walks to
        // the fallback tile. At tick 1003 it does not.
        if (lessThan(ticks + waitTicks - decodeInts[7], nextActionTick)) {
            Movement.walkTo(regionCycle.getFallbackWorld());
        }
        // While an object stays nearby, the call reports false and places nothing more.
        if (tracker.hasNearbyObject()) return decodeInts[0] != decodeInts[0];
        if (!Inventory.contains(decodeInts[8])) {
            return shouldStop();
        }

        Player local = Players.getLocal();
        WorldPoint startPoint = regionCycle.getStartWorld();
        // Item 6 is used only on the exact start tile. Elsewhere the player is walked there, and
        // walking is skipped while already moving so the path is not reissued every tick.
        if (local.getWorldLocation().equals(startPoint)) {
            Inventory.getFirst(decodeInts[8]).interact(decodeStrings[decodeInts[9]]);
            nextActionTick = ticks + waitTicks;
            return decodeInts[3] != decodeInts[0];
        }

        if (!local.isMoving()) {
            Movement.walkTo(startPoint);
        }
        return decodeInts[3] != decodeInts[0];
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private boolean shouldStop() {
        return decodeInts[0] != decodeInts[0];
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean lessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    @Inject
    public CannonBaseTask(NpcTracker tracker, RegionCycle regionCycle) {
        this.tracker = tracker;
        this.regionCycle = regionCycle;
    }
}
