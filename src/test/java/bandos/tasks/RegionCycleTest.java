/*
 * Checks the cycle of tiles the player moves between. Positions are given as offsets in region
 * 11347 on plane 2, and standAt adds the region origin to turn them into world tiles. Each test
 * places the player and then reads nextRegion, currentRegion, nearestRegion or isCurrentFlagged.
 */
package bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.bandos.TestWorld;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The tiles of the cycle, in region 11347 whose origin is (2816, 5312)
class RegionCycleTest
{
    private final RegionCycle cycle = new RegionCycle();
    private Client client;

    @BeforeEach
    void setUp()
    {
        client = TestWorld.room();
        Static.setClient(client);
    }

    private void standAt(int regionX, int regionY)
    {
        // Example: offset (51, 54) becomes world tile (2867, 5366, 2).
        client.getLocalPlayer().setWorldLocation(new WorldPoint(2816 + regionX, 5312 + regionY, 2));
    }

    private static RegionPoint tile(int regionX, int regionY)
    {
        return new RegionPoint(regionX, regionY, 2, 11347);
    }

    @Test
    void nextTileFollowsTheCycle()
    {
        // The fallback tile is offset (57, 57), which is off the cycle, and from there the next
        // tile is (51, 54).
        client.getLocalPlayer().setWorldLocation(TestWorld.FALLBACK_TILE);
        assertEquals(tile(51, 54), cycle.nextRegion());
        standAt(51, 54);
        assertEquals(tile(55, 48), cycle.nextRegion());
        // From (57, 56) the next tile is (51, 54) again.
        standAt(57, 56);
        assertEquals(tile(51, 54), cycle.nextRegion());
        // Unlike the fallback tile, offset (54, 48), which is the IN_ROOM tile, yields no next
        // tile.
        standAt(54, 48);
        assertNull(cycle.nextRegion());
    }

    @Test
    void currentAndNearestTile()
    {
        standAt(57, 44);
        assertEquals(tile(57, 44), cycle.currentRegion());
        // (54, 48) is not a cycle tile, so the current tile is null, while the nearest tile is the
        // world point of (55, 48), one tile east.
        standAt(54, 48);
        assertNull(cycle.currentRegion());
        assertEquals(new WorldPoint(2816 + 55, 5312 + 48, 2), cycle.nearestRegion());
    }

    @Test
    void onlyTheFlaggedTileIsFlagged()
    {
        // (49, 39) is the only tile here expected to report flagged; both the cycle tile (51, 54)
        // and the fallback tile report false.
        standAt(49, 39);
        assertTrue(cycle.isCurrentFlagged());
        standAt(51, 54);
        assertFalse(cycle.isCurrentFlagged());
        client.getLocalPlayer().setWorldLocation(TestWorld.FALLBACK_TILE);
        assertFalse(cycle.isCurrentFlagged());
    }
}
