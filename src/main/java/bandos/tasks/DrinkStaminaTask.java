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
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina dose", priority = 8)
public class DrinkStaminaTask extends Task
{
    private static final String[] STRINGS = new String[2];

    static
    {
        STRINGS[0] = decryptDes("", "");
        STRINGS[1] = decryptDes("", "");
    }

    private final NextTileTask nextTile;
    private final TickTimer timer;
    private final NpcTracker tracker;
    private final RegionCycle regionCycle;

    @Inject
    public DrinkStaminaTask(NpcTracker tracker, RegionCycle regionCycle, TickTimer timer, NextTileTask nextTile)
    {
        this.tracker = tracker;
        this.regionCycle = regionCycle;
        this.timer = timer;
        this.nextTile = nextTile;
    }

    @Override
    public boolean run()
    {
        if (!tracker.isLocalPlayerInZone() || !tracker.hasNearbyObject())
        {
            return false;
        }

        if (!tracker.hasTrackedNpc() || regionCycle.currentRegion() != null)
        {
            return false;
        }

        if (Movement.getRunEnergy() < 30 && !Movement.isStaminaBoosted())
        {
            if (nextTile.hasInteracted())
            {
                return false;
            }

            Item item = Inventory.getFirst(x -> x.getName().startsWith(STRINGS[1]));

            if (item != null && timer.isExpired())
            {
                item.interact(STRINGS[0]);

                timer.setStartTick();

                sleep(3);

                return true;
            }

            return false;
        }

        return false;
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
}
