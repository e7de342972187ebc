// Stand-in of the client's RegionPoint: x and y inside a 64x64 region of the world, whose id
// is (x >> 6) << 8 | (y >> 6) of its world tiles.
package net.unethicalite.api.coords;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;

@Value
public class RegionPoint
{
    int x;
    int y;
    int plane;
    int regionId;

    public WorldPoint toWorld()
    {
        return new WorldPoint((regionId >> 8 << 6) + x, ((regionId & 0xff) << 6) + y, plane);
    }

    public static RegionPoint fromWorld(WorldPoint point)
    {
        return new RegionPoint(point.getX() & 63, point.getY() & 63, point.getPlane(),
                (point.getX() >> 6) << 8 | (point.getY() >> 6));
    }
}
