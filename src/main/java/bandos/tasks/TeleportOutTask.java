package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandos;
import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook.Standard;

@TaskDesc(name = "Teleporting out", priority = 100, blocking = true, register = true)
public class TeleportOutTask extends Task
{
    private static final String[] STRINGS = new String[7];

    static
    {
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptXor("", "");
        STRINGS[2] = decryptDes("", "");
        STRINGS[3] = decryptDes("", "");
        STRINGS[4] = decryptFullDigestKey("", "");
        STRINGS[5] = decryptXor("", "");
        STRINGS[6] = decryptXor("", "");
    }

    private final SquireBandosConfig config;
    private final NpcTracker tracker;
    private final SquireBandos plugin;

    private boolean teleporting = false;

    @Inject
    public TeleportOutTask(NpcTracker tracker, SquireBandosConfig config, SquireBandos plugin)
    {
        this.tracker = tracker;
        this.config = config;
        this.plugin = plugin;
    }

    @Override
    public boolean run()
    {
        // Teleport out once no item with the required name prefix is left
        teleporting = (teleporting || !Inventory.contains(x -> x.getName().startsWith(STRINGS[6])));

        // Without any item offering the action, teleport out at low health
        if (!Inventory.contains(x -> x.hasAction(action -> STRINGS[5].equals(action))))
        {
            if (tracker.hasTrackedNpc() && Combat.getCurrentHealth() < 60)
            {
                teleporting = true;
            }
            else if (!tracker.hasTrackedNpc() && Combat.getCurrentHealth() < 23)
            {
                teleporting = true;
            }
        }

        if (teleporting)
        {
            if (!tracker.isLocalPlayerInZone())
            {
                plugin.forceStop();
            }
            else
            {
                teleportViaObject();
            }
            return true;
        }

        return false;
    }

    private void teleportViaObject()
    {
        if (config.pickupCannon() && tracker.hasNearbyObject())
        {
            TileObjects.getNearest(7).interact(STRINGS[0]);
        }
        else if (config.altarTeleport())
        {
            TileObject altar = TileObjects.getNearest(STRINGS[1]);

            if (altar == null)
            {
                teleportByItemOrSpell();
            }
            else
            {
                altar.interact(STRINGS[2]);
            }
        }
        else
        {
            teleportByItemOrSpell();
        }
    }

    private void teleportByItemOrSpell()
    {
        Item item = Inventory.getFirst(8013);

        if (item == null)
        {
            Magic.cast(Standard.TELEPORT_TO_HOUSE);
        }
        else
        {
            item.interact(STRINGS[3]);
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (event.getType() != ChatMessageType.GAMEMESSAGE)
        {
            return;
        }

        if (event.getMessage().contains(STRINGS[4]))
        {
            teleporting = true;
        }
    }

    private static String decryptFullDigestKey(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String data, String key)
    {
        String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;
        for (char c : decoded.toCharArray())
        {
            result.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(result);
    }
}
