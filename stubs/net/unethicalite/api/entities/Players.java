// Stand-in of the client's player look-up.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players
{
    public static Player getLocal()
    {
        return Static.getClient().getLocalPlayer();
    }
}
