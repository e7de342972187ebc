/*
 * Holds a fixed cycle of nine tiles in region 11347 on plane 2, plus a start tile and a fallback
 * tile, and maps them onto the player's instanced copy of that region. toWorldPoint resolves each
 * tile to a world point, and the player's exact tile decides the current entry. nextRegion
 * advances round the cycle, wrapping from the last tile to the first, and restarts at the first
 * tile when the player stands on the fallback. Each cycle tile carries a flag, and only the sixth
 * is true.
 */
package bandos.tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class RegionCycle {

    public static final int BASE_X;
    public static final int REGION_ID;
    private static final RegionPoint startRegion;
    private static final RegionPoint fallbackRegion;

    /**
     * Flag per cycle tile, keyed by RegionPoint; the fallback and start tiles have no entry.
     */
    private static final HashMap<RegionPoint, Boolean> regionFlags;
    /**
     * The order of this list is the visiting order that nextRegion follows.
     */
    private static final List<RegionPoint> regions;
    private static int[] constants;

    private static void initConstants() {
        constants = new int[20];
        constants[0] = 11347;
        constants[1] = 2;
        constants[2] = 0;
        constants[3] = -1;
        constants[4] = 1;
        constants[5] = 37399;
        constants[6] = 59;
        constants[7] = 50;
        constants[8] = 57;
        constants[9] = 51;
        constants[10] = 54;
        constants[11] = 55;
        constants[12] = 48;
        constants[13] = 44;
        constants[14] = 42;
        constants[15] = 49;
        constants[16] = 39;
        constants[17] = 47;
        constants[18] = 52;
        constants[19] = 56;
    }

    static {
        RegionCycle.initConstants();
        BASE_X = constants[5];
        REGION_ID = constants[0];
        // "  ".length() is 2, so every tile built here sits on plane 2.
        startRegion = new RegionPoint(constants[6], constants[7], "  ".length(), RegionCycle.regionId());
        fallbackRegion = new RegionPoint(constants[8], constants[8], "  ".length(), RegionCycle.regionId());

        regionFlags = new HashMap<>();
        regions = new ArrayList<>();

        // Tiles of the cycle in visiting order, each with its flag
        RegionCycle.addRegion(constants[9], constants[10], constants[2] != 0);
        RegionCycle.addRegion(constants[11], constants[12], constants[2] != 0);
        RegionCycle.addRegion(constants[8], constants[13], constants[2] != 0);
        RegionCycle.addRegion(constants[9], constants[12], constants[2] != 0);
        RegionCycle.addRegion(constants[10], constants[14], constants[2] != 0);
        // Only this sixth tile, (49, 39), is flagged true, since constants[4] is 1 while
        // constants[2] is 0.
        RegionCycle.addRegion(constants[15], constants[16], constants[4] != 0);
        RegionCycle.addRegion(constants[8], constants[17], constants[2] != 0);
        RegionCycle.addRegion(constants[8], constants[18], constants[2] != 0);
        RegionCycle.addRegion(constants[8], constants[19], constants[2] != 0);
    }

    // Closest instanced copy of the tile on the client's current plane
    public static WorldPoint toWorldPoint(final RegionPoint region) {
        final Client client = Static.getClient();
        // Returns null when no copy lies on the current plane, so every caller below has to handle
        // null.
        return WorldPoint.toLocalInstance(client, region.toWorld())
                .stream()
                .filter(p -> p.getPlane() == client.getPlane())
                .min(Comparator.comparingInt(point -> point.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    private static void addRegion(final int x, final int y, final boolean flagged) {
        final RegionPoint region = new RegionPoint(x, y, "  ".length(), regionId());
        regions.add(region);
        regionFlags.put(region, flagged);
    }

    public static int regionId() {
        return constants[0];
    }

    public static boolean isAtFallback() {
        // Needs the exact tile, so standing one tile off the fallback gives false.
        return Players.getLocal().getWorldLocation().equals(toWorldPoint(fallbackRegion));
    }

    /**
     * Tiles with no copy on this plane are skipped. Ties keep the earlier tile because
     * compareDistance must return less than zero to replace it, and the result is null only if no
     * tile resolves.
     */
    public WorldPoint nearestRegion() {
        WorldPoint nearest = null;
        final WorldPoint location = Players.getLocal().getWorldLocation();
        for (final RegionPoint point : regions) {
            final WorldPoint world = RegionCycle.toWorldPoint(point);
            if (world == null) {
                continue;
            }
            if (nearest == null) {
                nearest = world;
                continue;
            }
            if (RegionCycle.compareDistance(world.distanceTo2DHypotenuse(location), nearest.distanceTo2DHypotenuse(location)) < 0) {
                nearest = world;
            }
        }
        return nearest;
    }

    private static int compareDistance(final float left, final float right) {
        // Returns -1, 0 or 1; the middle expression sums to 0, so equal distances give 0.
        return left < right ? -" ".length() : ((left == right) ? ("".length() + " ".length() - " ".length() + "".length()) : " ".length());
    }

    public WorldPoint getFirstWorld() {
        return RegionCycle.toWorldPoint(regions.get(constants[2]));
    }

    public WorldPoint getFallbackWorld() {
        return RegionCycle.toWorldPoint(RegionCycle.fallbackRegion);
    }

    public WorldPoint getStartWorld() {
        return RegionCycle.toWorldPoint(RegionCycle.startRegion);
    }

    public RegionPoint nextRegion() {
        // The fallback check comes first because currentRegion would return fallbackRegion, whose
        // index in the list is -1.
        if (RegionCycle.isAtFallback()) {
            return regions.get(constants[2]);
        }

        final RegionPoint current = this.currentRegion();
        final int index = regions.indexOf(current);
        // When the player is off every cycle tile, indexOf gives -1 and the method returns null.
        if (index == constants[3]) {
            return null;
        }
        // Wraps around: from the ninth tile, index 8, (8 + 1) % 9 gives index 0.
        return regions.get((index + constants[4]) % regions.size());
    }

    public RegionPoint nextRegionAfter(final RegionPoint loc) {
        // Uses the same wrap as nextRegion but starts from a given tile and has no fallback
        // handling, so an unlisted tile returns null.
        final int index = regions.indexOf(loc);
        if (index == constants[3]) {
            return null;
        }
        return regions.get((index + constants[4]) % regions.size());
    }

    public RegionPoint currentRegion() {
        final WorldPoint location = Players.getLocal().getWorldLocation();
        for (RegionPoint region : regions) {
            // Matches by exact equality with each tile's nearest instanced copy, and the list is
            // checked before the fallback.
            if (location.equals(RegionCycle.toWorldPoint(region))) {
                return region;
            }
        }
        if (location.equals(RegionCycle.toWorldPoint(fallbackRegion))) {
            return fallbackRegion;
        }
        return null;
    }

    public boolean isCurrentFlagged() {
        final RegionPoint current = currentRegion();
        // Compares by reference with fallbackRegion, which currentRegion returns as that same
        // object.
        if (current != null && current != fallbackRegion) {
            return regionFlags.get(current);
        }
        // Off the cycle or on the fallback tile the answer is false.
        return constants[2] != 0;
    }
}
