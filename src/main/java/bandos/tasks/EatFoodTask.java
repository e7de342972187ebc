package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 8)
public class EatFoodTask extends Task {

    private final NextTileTask nextTile;
    private final NpcTracker tracker;
    private final RegionCycle regionCycle;
    private final TickTimer timer;

    @Inject
    public EatFoodTask(NpcTracker tracker, RegionCycle regionCycle, TickTimer timer, NextTileTask nextTile) {
        this.tracker = tracker;
        this.regionCycle = regionCycle;
        this.timer = timer;
        this.nextTile = nextTile;
    }

    // Encoded strings, decoded once when the class is loaded
    private static final String[] STRINGS = {
            aesDecrypt("", ""),
            aesDecrypt("", ""),
            xorDecode("", ""),
            desDecrypt("", "")
    };

    @Override
    public boolean run() {
        if (!tracker.isLocalPlayerInZone())
            return false;
        if (!tracker.hasNearbyObject())
            return false;

        if (tracker.hasTrackedNpc() && Objects.nonNull(regionCycle.currentRegion()))
            return false;
        if (Combat.getCurrentHealth() > 65 || !timer.isOverdue())
            return false;
        if (nextTile.hasInteracted() && tracker.hasTrackedNpc())
            return false;

        Item food = Inventory.getFirst(item -> !item.getName().equals(STRINGS[2]) && item.hasAction(action -> STRINGS[3].equals(action)));
        if (Objects.isNull(food))
            food = Inventory.getFirst(STRINGS[0]);
        if (Objects.isNull(food))
            return false;

        food.interact(STRINGS[1]);
        timer.setMarkTick();
        return true;
    }


    private static String aesDecrypt(String ciphertext, String keyStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(sha.digest(keyStr.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decoded = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String ciphertext, String keyStr) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(sha.digest(keyStr.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decoded = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String ciphertext, String keyStr) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] key = keyStr.toCharArray();
        int keyIndex = 0;
        for (char c : ciphertext.toCharArray()) {
            out.append((char) (c ^ key[keyIndex % key.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

}
