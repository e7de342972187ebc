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

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Moving to next tile", priority = 9, register = true)
@Singleton
public class NextTileTask extends Task
{
    private static String[] strings;

    static
    {
        strings = new String[3];
        strings[0] = xorDecode("", "");
        strings[1] = desDecode("", "");
        strings[2] = desDecode("", "");
    }

    private final NpcTracker tracker;
    private final RegionCycle regionCycle;
    private int lastAnimationTick = -1;
    private boolean interacted;
    private boolean ready = true;
    private boolean pendingMove;

    @Inject
    public NextTileTask(NpcTracker tracker, RegionCycle regionCycle)
    {
        this.tracker = tracker;
        this.regionCycle = regionCycle;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged)
    {
        if (animationChanged.getActor() != Players.getLocal())
        {
            return;
        }
        if (animationChanged.getActor().getAnimation() == 426)
        {
            lastAnimationTick = Static.getClient().getTickCount();
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event)
    {
        if (!event.getNpc().getName().equals(strings[0]))
        {
            return;
        }
        ready = false;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (event.getMessage().contains(strings[1]))
        {
            lastAnimationTick = Static.getClient().getTickCount() + 3;
        }

        if (event.getMessage().contains(strings[2]))
        {
            ready = false;
        }
    }

    @Override
    public boolean run()
    {
        if (!tracker.isLocalPlayerInZone())
        {
            pendingMove = true;
            ready = true;
            return false;
        }

        if (!tracker.hasNearbyObject())
        {
            return false;
        }

        if (!tracker.hasTrackedNpc())
        {
            return false;
        }

        WorldPoint fallbackWorld = regionCycle.getFallbackWorld();
        if (pendingMove && !fallbackWorld.equals(Players.getLocal().getWorldLocation()))
        {
            ready = true;
            Movement.setDestination(fallbackWorld);
            return true;
        }

        RegionPoint regionPoint = regionCycle.nextRegion();
        if (regionPoint == null)
        {
            if (Players.getLocal().isMoving())
            {
                return false;
            }
            WorldPoint runBack = regionCycle.nearestRegion();
            if (runBack != null)
            {
                Movement.setDestination(runBack);
                return true;
            }
            return false;
        }

        if (Players.getLocal().getInteracting() == null)
        {
            return false;
        }

        WorldPoint worldPoint = RegionCycle.toWorldPoint(regionPoint);
        if (worldPoint == null)
        {
            return false;
        }

        int currentTick = Static.getClient().getTickCount();
        NPC npc = tracker.getTrackedNpc().getNpc();
        if (currentTick - lastAnimationTick > 1 && lastAnimationTick != -1 && npc.distanceTo(Players.getLocal()) > 3)
        {
            return false;
        }

        if (RegionCycle.isAtFallback() && !ready)
        {
            ready = true;
            sleep(4);
            return true;
        }

        if (ready && pendingMove)
        {
            pendingMove = false;
        }

        sleep(1);

        if (regionCycle.isCurrentFlagged())
        {
            TileObjects.getNearest(7).interact(0);
            interacted = true;
            return true;
        }

        Movement.setDestination(worldPoint);
        interacted = false;
        return true;
    }

    public boolean hasInteracted()
    {
        return interacted;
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
}
