// Stand-in of the client's Actor: a player or an NPC at a tile.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor
{
    private int animation = -1;
    private Actor interacting;
    private WorldPoint worldLocation;

    public int distanceTo(Actor other)
    {
        return distanceTo(other.getWorldLocation());
    }

    public int distanceTo(WorldPoint point)
    {
        return worldLocation.distanceTo(point);
    }
}
