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

import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Attacking bandos", priority = 10)
public class AttackBandosTask extends Task
{
    private static final String[] STRINGS = new String[1];

    static
    {
        STRINGS[0] = decryptDes("", "");
    }

    private final NpcTracker tracker;
    private final RegionCycle regionCycle;

    @Inject
    public AttackBandosTask(NpcTracker tracker, RegionCycle regionCycle)
    {
        this.tracker = tracker;
        this.regionCycle = regionCycle;
    }

    @Override
    public boolean run()
    {
        if (!tracker.isLocalPlayerInZone() || !tracker.hasNearbyObject())
        {
            return false;
        }

        if (!tracker.hasTrackedNpc())
        {
            return false;
        }

        if (!Movement.isRunEnabled())
        {
            Movement.toggleRun();
        }

        if (regionCycle.currentRegion() == null || Players.getLocal().getInteracting() != null)
        {
            return false;
        }

        tracker.getTrackedNpc().getNpc().interact(STRINGS[0]);

        sleep(3);

        return true;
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
