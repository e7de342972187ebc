// Stand-in of the client's movement: walks and run toggles are recorded on the stand-in client.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement
{
    public static void walkTo(WorldPoint point)
    {
        Static.getClient().click("walk to " + point);
    }

    public static void setDestination(WorldPoint point)
    {
        Static.getClient().click("destination " + point);
    }

    public static boolean isRunEnabled()
    {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun()
    {
        Static.getClient().click("toggle run");
    }

    public static int getRunEnergy()
    {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isStaminaBoosted()
    {
        return Static.getClient().isStaminaBoosted();
    }

    // A new walk is due once the player has stopped
    public static boolean shouldWalk()
    {
        return !Players.getLocal().isMoving();
    }
}
