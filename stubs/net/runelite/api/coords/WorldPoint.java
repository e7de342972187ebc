// Stand-in of the client's WorldPoint: a tile of the world.
package net.runelite.api.coords;

import java.util.Collection;
import java.util.List;

import lombok.Value;
import net.runelite.api.Actor;
import net.runelite.api.Client;

@Value
public class WorldPoint
{
    int x;
    int y;
    int plane;

    // Tiles to the other point, the larger of dx and dy; a point on another plane is far
    public int distanceTo(WorldPoint other)
    {
        if (other.plane != plane)
        {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Actor actor)
    {
        return distanceTo(actor.getWorldLocation());
    }

    public float distanceTo2DHypotenuse(WorldPoint other)
    {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    public float distanceToHypotenuse(WorldPoint other)
    {
        return other.plane != plane ? Float.MAX_VALUE : distanceTo2DHypotenuse(other);
    }

    // The stand-in world has no instances: a point is its own only copy
    public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point)
    {
        return List.of(point);
    }
}
