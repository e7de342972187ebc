/*
 * Uses a matching inventory potion shortly before the tracked NPC respawns. run returns false
 * outside the zone, while an NPC is tracked, or when the respawn is more than 5 ticks away. It
 * also returns false when no lowercased item name contains either decoded fragment, or when Ranged
 * is already boosted by more than 6 levels. Otherwise it uses the potion with the action at index
 * 0 and returns true.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking range potion")
public class DrinkRangePotionTask extends Task {
    private static String[] decodeStrings;
    private final NpcTracker tracker;
    private static int[] decodeInts;

    static {
        initDecodeInts();
        initDecodeStrings();
    }

    // Lookup table for the numeric constants used by this task
    private static void initDecodeInts() {
        decodeInts = new int[6];
        decodeInts[0] = 0;
        decodeInts[1] = 5;
        decodeInts[2] = 6;
        decodeInts[3] = 1;
        decodeInts[4] = 2;
        decodeInts[5] = 3;
    }

    /**
     * Decodes three Base64 entries into decodeStrings: index 1 through a repeating XOR key, the
     * others through Blowfish. A Blowfish failure is logged and its entry set to null.
     */
    private static void initDecodeStrings() {
        String[] encryptedStrings = {
                ""
                , "", ""
        };

        String[] keys = {
                "", "", ""
        };

        String[] des = {
                "ukine"
                , "", ""
        };

        decodeStrings = new String[decodeInts[5]];

        for (int i = 0; i < encryptedStrings.length; i++) {
            // Entry 1 is XOR encoded, the others are Blowfish encrypted
            if (i != decodeInts[3]) {
                try {
                    // Unlike the DES path, the whole digest of des[i] serves as the Blowfish key.
                    // Init mode 2 is Cipher.DECRYPT_MODE.
                    SecretKeySpec originalKey = new SecretKeySpec(MessageDigest.getInstance("").digest(des[i].getBytes(StandardCharsets.UTF_8)), "Blowfish");
                    Cipher cipher = Cipher.getInstance("Blowfish");
                    cipher.init(decodeInts[4], originalKey);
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
                decryptedStr.append((char) (b ^ keys[i].charAt(j % keys[i].length())));
                j++;
            }
            decodeStrings[i] = decryptedStr.toString();
        }

    }

    @Override
    public boolean run() {
        if (!tracker.isLocalPlayerInZone() || tracker.hasTrackedNpc())
            return decodeInts[0] != decodeInts[0];

        // Respawn counts up to 5 pass; at 6 or more the task waits.
        if (greaterThan(tracker.getTicksUntilRespawn(), decodeInts[1])) return decodeInts[0] != decodeInts[0];

        // Only the item name is lowercased before the check. Indexes 1 and 2 hold the two name
        // fragments.
        Item potion = Inventory.getFirst(i -> (i.getName().toLowerCase().contains(decodeStrings[decodeInts[3]]) || i.getName().toLowerCase().contains(decodeStrings[decodeInts[4]]))
        );

        if (isNull(potion)) return decodeInts[0] != decodeInts[0];

        // Example: base 90 with boosted 97 gives 7 and skips; boosted 96 gives 6 and drinks.
        if (greaterThan(Skills.getBoostedLevel(Skill.RANGED) - Skills.getLevel(Skill.RANGED), decodeInts[2]))
            return decodeInts[0] != decodeInts[0];

        potion.interact(decodeStrings[decodeInts[0]]);
        return decodeInts[3] != decodeInts[0];
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean greaterThan(int a, int b) {
        return a > b;
    }

    @Inject
    public DrinkRangePotionTask(NpcTracker tracker) {
        this.tracker = tracker;
    }
}
