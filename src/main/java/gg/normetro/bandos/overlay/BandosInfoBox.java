/*
 * Draws a top-left status panel for the Bandos plugin. It shows whether an NPC is tracked, whether
 * the player is in the zone, a despawn count, ticks until the cannon-base task acts again, whether
 * Bones to Peaches can be cast, and the framework's current task. Row labels come from a static
 * array filled once at class load by three decoding helpers. Two of them, the cipher-based ones,
 * return null when decoding throws. Values are read fresh from the trackers, the cannon task and
 * the client on every render call.
 */
package gg.normetro.bandos.overlay;

import com.google.inject.Inject;

import bandos.tasks.CannonBaseTask;
import bandos.tasks.NpcTracker;
import bandos.tasks.PrayerSwitchTracker;

import gg.normetro.bandos.SquireBandos;
import gg.normetro.client.plugins.fw.TaskManager;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.client.Static;

public class BandosInfoBox extends OverlayPanel {
    private final NpcTracker tracker;

    private final SquireBandos plugin;

    private final PrayerSwitchTracker prayerTracker;

    private final TaskManager taskManager;

    private final CannonBaseTask cannonBaseTask;

    @Inject
    public BandosInfoBox(SquireBandos squireBandos,
                         NpcTracker tracker,
                         PrayerSwitchTracker prayerTracker,
                         CannonBaseTask cannonBaseTask) {
        this.plugin = squireBandos;
        this.tracker = tracker;
        this.prayerTracker = prayerTracker;
        // The manager reference is captured once here at construction rather than fetched on each
        // render.
        this.taskManager = squireBandos.getManager();
        this.cannonBaseTask = cannonBaseTask;
        setPosition(OverlayPosition.TOP_LEFT);
    }



    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing for this frame while painting is disabled, and no rows are
        // added.
        if (isNonZero(plugin.isPaintDisabled() ? 1 : 0)) return null;
        // constants[0] is 10, giving a 10-pixel border on every side.
        panelComponent.setBorder(new Rectangle(constants[0], constants[0], constants[0], constants[0]));

        // constants[1] through constants[7] are 0 through 6. labels[0] is therefore the title, and
        // the six rows use labels[1] to labels[6] in order.
        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(labels[constants[1]])
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[2]])
                .right(String.valueOf(tracker.hasTrackedNpc()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[3]])
                .right(String.valueOf(tracker.isLocalPlayerInZone()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[4]])
                .right(String.valueOf(tracker.getLocalDespawnCount()))
                .build());

        // Clamped at constants[1] (0) so a past action tick never shows a negative count. With the
        // next action at tick 105 and the client at tick 100, the row shows 5; at tick 110 it
        // shows 0.
        int countdown = Math.max(constants[1],
                cannonBaseTask.getNextActionTick() - Static.getClient().getTickCount());
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[5]])
                .right(String.valueOf(countdown))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[6]])
                .right(String.valueOf(SpellBook.Standard.BONES_TO_PEACHES.canCast()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[constants[7]])
                .right(taskManager.getCurrentTask())
                .build());

        return super.render(graphics);
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    /**
     * Hashes the password and keeps the first constants[9] bytes (139 ^ 131 = 8) as the key. It
     * then decrypts the Base64 input in mode constants[3], which is 2, the value of
     * Cipher.DECRYPT_MODE. Any exception prints its stack trace and returns null, leaving that
     * label null.
     */
    private static String decryptDes(String data, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] full = md.digest(password.getBytes(StandardCharsets.UTF_8));
            // DES keys are 8 bytes: truncate
            byte[] keyBytes = Arrays.copyOf(full, constants[9]);

            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(constants[3], key);
            byte[] rawCipher = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] clear = cipher.doFinal(rawCipher);

            return new String(clear, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same flow as decryptDes but uses the whole digest as the key without truncation.
     * The digest length must therefore be one the chosen cipher accepts. Failures likewise print
     * and return null.
     */
    private static String decryptWithDigest(String data, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] full = md.digest(password.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec key = new SecretKeySpec(full, "");
            Cipher cipher = Cipher.getInstance("");

            cipher.init(constants[3], key);
            byte[] rawCipher = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
            byte[] clear = cipher.doFinal(rawCipher);

            return new String(clear, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input and reads the bytes as UTF-8 text. Each character is then XORed
     * with the key, cycled from index 0; with a three-character key, the fourth character uses
     * key[0] again. Unlike the two cipher helpers, it catches nothing, so invalid Base64 throws
     * out of the static initializer.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = constants[1];
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[j++ % keyChars.length]));
        }
        return decoded.toString();
    }

    private static int[] constants;

    private static String[] labels;



    static {
        initConstants();
        initLabels();
    }

    /**
     * The expressions work out to 10, 0, 1, 2, 3, 4, 5, 6, 7 and 8. Index 8 sizes labels at seven
     * entries, and index 9 is the key length used by decryptDes.
     */
    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0xbe ^ 0xb4;
        constants[1] = (6 ^ 3) & ~(0xb4 ^ 0xb1);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x22 ^ 0x3b ^ (0x61 ^ 0x7c);
        constants[6] = 0x19 ^ 0x1c;
        constants[7] = 0x1e ^ 0x29 ^ (0x6e ^ 0x5f);
        constants[8] = 0xaf ^ 0x9e ^ (0x68 ^ 0x5e);
        constants[9] = 131 + 67 - 59 + 0
                ^ 73 + 83 - 146 + 121;
    }

    /**
     * Must run after initConstants, since the array size and every index come from constants; the
     * static block calls the two in that order. Each label is decoded once here and reused by
     * every render.
     */
    private static void initLabels() {
        labels = new String[constants[8]];
        labels[constants[1]] = decryptDes("", "");
        labels[constants[2]] = decryptDes("", "");
        labels[constants[3]] = xorDecode("", "");
        labels[constants[4]] = xorDecode("", "");
        labels[constants[5]] = decryptWithDigest("", "");
        labels[constants[6]] = decryptDes("", "");
        labels[constants[7]] = xorDecode("", "");
    }
}
