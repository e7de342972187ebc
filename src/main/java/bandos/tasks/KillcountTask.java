/*
 * Drives one step of a killcount loop: when the player is outside the tracked zone and below the
 * required count, it attacks a matching NPC near a fixed spawn tile. The required count comes from
 * client varbits. The NPC name and the interaction action are stored encrypted and decrypted once
 * in the static initializer. That initializer must run initConstants before initStrings because
 * every index and cipher mode comes from the constants table. run returns true only when it has
 * issued an interaction.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Getting killcount",
        priority = 5
)
public class KillcountTask extends Task {
    /**
     * Decrypted texts, indexed through constants: slot 0 holds the interaction action and slot 1
     * the NPC name, and a slot stays null if its decryption failed.
     */
    private static String[] strings;

    private static void initStrings() {
        strings = new String[constants[1]];
        strings[constants[0]] = decryptDes("lS/7od02NSk=", "bhDsB");
        strings[constants[2]] = decryptBlowfish("AOdsPNI7ZsI=", "btggd");
    }

    private static String decryptBlowfish(final String input, final String key) {
        try {
            // The Blowfish key is the full 16-byte MD5 digest of the key text, and constants[1] is
            // 2, which is Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(final String input, final String key) {
        try {
            // DES needs an 8-byte key, so the MD5 digest is cut to its first constants[13] = 8
            // bytes, and any failure is printed and yields null.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private final NpcTracker tracker;
    private final Client client;

    @Inject
    public KillcountTask(final NpcTracker tracker) {
        this.tracker = tracker;
        // The client is captured once at construction and read later for varbits.
        this.client = Static.getClient();
    }

    public boolean run() {
        // Each early return of false means this call took no action: the player is inside the
        // zone, has enough kills, is already interacting, or no target was found.
        if (tracker.isLocalPlayerInZone()) {
            return false;
        }
        final int killcount = this.tracker.getKillcount();
        final int requiredKillcount = this.getRequiredKillcount();
        if (killcount >= requiredKillcount) {
            return false;
        }
        final Player localPlayer = Players.getLocal();
        if (localPlayer.getInteracting() != null) {
            return false;
        }
        // A target must be alive, carry the decrypted name, and lie within 10 tiles of the player
        // and within 8 tiles of spawnPoint; if the name failed to decrypt, equals(null) is false
        // and nothing matches.
        final NPC band = NPCs.getNearest(npc -> (!npc.isDead() && npc.getName().equals(strings[constants[2]])) && npc.distanceTo(localPlayer) <= constants[12] && npc.distanceTo(spawnPoint) <= constants[13]);

        if (band == null)
            return false;

        band.interact(strings[constants[0]]);
        // Passes 2 to the task's sleep once the interaction is issued.
        sleep(constants[1]);
        return true;
    }

    // Picks the threshold of the first of these varbits that holds 2
    private int getRequiredKillcount() {
        // Checked from varbit 12868 down to 12865 with the first match winning, so if 12868 is not
        // 2 but 12867 is 2 the threshold is 25; if none holds 2 it is 40.
        if (this.client.getVarbitValue(constants[3]) == constants[1]) {
            return constants[4];
        } else if (this.client.getVarbitValue(constants[5]) == constants[1]) {
            return constants[6];
        } else if (this.client.getVarbitValue(constants[7]) == constants[1]) {
            return constants[8];
        } else if (this.client.getVarbitValue(constants[9]) == constants[1]) {
            return constants[10];
        }
        return constants[11];
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[16];
        constants[0] = 0;
        constants[1] = 2;
        constants[2] = 1;
        constants[3] = 12868;
        constants[4] = 15;
        constants[5] = 12867;
        constants[6] = 25;
        constants[7] = 12866;
        constants[8] = 30;
        constants[9] = 12865;
        constants[10] = 35;
        constants[11] = 40;
        constants[12] = 10;
        constants[13] = 8;
        constants[14] = 2878;
        constants[15] = 5330;
    }

    static {
        // Order matters: constants must exist before initStrings and the spawn tile read them, and
        // spawnPoint (2878, 5330, plane 2) is assigned here although it is declared below.
        initConstants();
        initStrings();
        spawnPoint = new WorldPoint(constants[14], constants[15], constants[1]);
    }

    private static final WorldPoint spawnPoint;
}
