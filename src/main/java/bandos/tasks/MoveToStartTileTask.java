/*
 * Walks the local player back to a fallback tile from RegionCycle when NpcTracker shows there is
 * nothing to engage in the zone. run() checks its guards in order and returns false at the first
 * one that holds; only when every guard passes does it issue a walk and return true.
 */
package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving to starting tile")
public class MoveToStartTileTask extends Task {
    private final RegionCycle regionCycle;

    private final NpcTracker tracker;

    @Inject
    public MoveToStartTileTask(NpcTracker tracker,
                               RegionCycle regionCycle) {
        this.tracker = tracker;
        this.regionCycle = regionCycle;
    }

    @Override
    public boolean run() {
        // Booleans go through the 1/0 helpers below; constants[0] works out to 0x11 & ~0x11 = 0,
        // so every early exit returns false.
        if (isZero(tracker.isLocalPlayerInZone() ? 1 : 0)) return constants[0] != 0;
        NpcStatus npc = tracker.getTrackedNpc();
        if (isNonNull(npc)
                && isNonZero(npc.isTargetable() ? 1 : 0))
            return constants[0] != 0;
        if (isNonZero(tracker.hasTrackedNpc() ? 1 : 0)) return constants[0] != 0;
        // Holds position while a nearby NPC is available and its respawn is more than constants[1]
        // (12) ticks away; at 12 ticks or fewer the walk may go ahead.
        if (isNonZero(tracker.isNpcNearbyAvailable() ? 1 : 0)
                && isGreater(tracker.getTicksUntilRespawn()
                , constants[1]))
            return constants[0] != 0;

        Player local = Players.getLocal();
        if (isNonZero(local.isMoving() ? 1 : 0)) return constants[0] != 0;
        WorldPoint point = regionCycle.getFallbackWorld();
        if (isNonZero(local.getWorldLocation().equals(point) ? 1 : 0))
            return constants[0] != 0;

        // constants[2] is " ".length(), which is 1, so issuing the walk returns true.
        Movement.walkTo(point);
        return constants[2] != 0;
    }


    private static boolean isNonNull(Object o) {
        return o != null;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = (0xa ^ 0x11 ^ (0x4b ^ 0x41)) & (0x19 ^ 0x6f ^ (0xdb ^ 0xbc) ^ -" ".length());
        constants[1] = 0x71 ^ 0x7d;
        constants[2] = " ".length();
    }
}
