// Stand-in of the client's NPC: interact() records the click on the stand-in client.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class NPC extends Actor
{
    private int id;
    private String name;
    private boolean dead;

    public void interact(String action)
    {
        Static.getClient().click(name + ": " + action);
    }
}
