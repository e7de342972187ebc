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

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Casting B2P", priority = 6)
public class BonesToPeachesTask extends Task
{
    private static String[] strings;

    static
    {
        strings = new String[4];
        strings[0] = cipherDecode("", "");
        strings[1] = cipherDecode("", "");
        strings[2] = desDecode("", "");
        strings[3] = xorDecode("", "");
    }

    private final NpcTracker tracker;

    @Inject
    public BonesToPeachesTask(NpcTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public boolean run()
    {
        if (!tracker.isLocalPlayerInZone())
        {
            return false;
        }

        if (tracker.hasTrackedNpc())
        {
            return false;
        }

        if (tracker.hasNearbyNpc())
        {
            return false;
        }

        String[] offerings = new String[]{strings[0], strings[1]};
        if (!Inventory.contains(offerings))
        {
            return false;
        }

        TileItem peach = TileItems.getNearest(x -> x.getName() != null && x.getName().toLowerCase().contains(strings[3]));
        if (peach != null && !Inventory.isFull() && tracker.getTicksUntilRespawn() > 12)
        {
            return false;
        }

        Item bones = Inventory.getFirst(6926, 8015);
        if (bones != null)
        {
            bones.interact(strings[2]);
        }
        else
        {
            SpellBook.Standard b2p = SpellBook.Standard.BONES_TO_PEACHES;
            if (b2p.canCast()) Magic.cast(b2p);
        }
        sleep(4);
        return true;
    }

    // Base64-decodes the text, then XORs each char with the key, cycling through the key
    private static String xorDecode(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            builder.append((char) (chars[i] ^ keyChars[i % keyChars.length]));
        }
        return String.valueOf(builder);
    }

    // DES-decrypts the Base64 text with a key derived from the digest of the given key
    private static String desDecode(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts the Base64 text with a key built from the full digest of the given key
    private static String cipherDecode(String encoded, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
