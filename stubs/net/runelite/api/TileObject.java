// Stand-in of a game object on a tile: interact() records the click on the stand-in client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileObject
{
    private int id;
    private String name;
    private WorldPoint worldLocation;

    public void interact(String action)
    {
        Static.getClient().click(name + ": " + action);
    }

    public void interact(int index)
    {
        Static.getClient().click(name + ": action " + index);
    }
}
