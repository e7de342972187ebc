/*
 * Uses an inventory item whose name matches one of two decoded fragments, but only when the
 * blowpipe option is enabled. It also holds back while an NPC is available nearby but none is
 * tracked yet. run uses the first match with the action at index 0 and returns true. It returns
 * false whenever a check fails or nothing matches.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Equipping Bowfa")
public class EquipBowfaTask extends Task {
    private static int[] decodeInts;
    private static String[] decodeStrings;
    private final SquireBandosConfig config;
    private final NpcTracker tracker;

    static {
        initDecodeInts();
        initDecodeStrings();
    }

    // Lookup table for the numeric constants used by this task
    private static void initDecodeInts() {
        decodeInts = new int[5];
        decodeInts[0] = 0;
        decodeInts[1] = 1;
        decodeInts[2] = 2;
        decodeInts[3] = 3;
        decodeInts[4] = 8;
    }

    /**
     * Decodes three Base64 entries: index 2 through repeating-key XOR, the rest through DES. A DES
     * failure logs the exception and leaves a null entry.
     */
    private static void initDecodeStrings() {
        String[] encryptedStrings = {
                "", "", ""
        };

        String[] keys = {
                "", "", ""
        };

        String[] des = {
                "", "", ""
        };

        decodeStrings = new String[decodeInts[3]];

        for (int i = 0; i < encryptedStrings.length; i++) {
            // Entry 2 is XOR encoded, the others are DES encrypted
            if (i != decodeInts[2]) {
                try {
                    // The digest of des[i] is cut to 8 bytes, the DES key length. Init mode 2 is
                    // Cipher.DECRYPT_MODE.
                    SecretKeySpec originalKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(des[i].getBytes(StandardCharsets.UTF_8)), decodeInts[4]), "DES");
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(decodeInts[2], originalKey);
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
        if (!config.useBlowpipe()) {
            return decodeInts[0] != decodeInts[0];
        }
        // Once an NPC is tracked, or none is available nearby, the check passes and the item may
        // be used.
        if (tracker.isNpcNearbyAvailable() && !tracker.hasTrackedNpc()) {
            return decodeInts[0] != decodeInts[0];
        }
        // Name matching here is case-sensitive, unlike the lowercased check in
        // DrinkRangePotionTask. Indexes 1 and 2 are the two fragments.
        Item bow = Inventory.getFirst(i -> i.getName().contains(decodeStrings[decodeInts[1]]) || i.getName().contains(decodeStrings[decodeInts[2]])

        );

        // Only the first matching item is used; a null result means nothing matched.
        if (isNotNull(bow)) {
            bow.interact(decodeStrings[decodeInts[0]]);
            return decodeInts[1] != decodeInts[0];
        }

        return decodeInts[0] != decodeInts[0];
    }


    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    @Inject
    public EquipBowfaTask(SquireBandosConfig config, NpcTracker tracker) {
        this.config = config;
        this.tracker = tracker;
    }
}
