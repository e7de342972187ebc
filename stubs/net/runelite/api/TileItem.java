// Stand-in of an item on the ground: interact() records the click on the stand-in client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileItem
{
    private int id;
    private String name;
    private int quantity = 1;
    private boolean stackable;
    private WorldPoint worldLocation;

    public void interact(String action)
    {
        Static.getClient().click(name + ": " + action);
    }
}
