// Stand-in of the client's combat state: hitpoints and the special attack.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Combat
{
    public static int getCurrentHealth()
    {
        return Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    public static int getMissingHealth()
    {
        return Skills.getLevel(Skill.HITPOINTS) - getCurrentHealth();
    }

    public static int getSpecEnergy()
    {
        return Static.getClient().getSpecEnergy();
    }

    public static boolean isSpecEnabled()
    {
        return Static.getClient().isSpecEnabled();
    }

    public static void toggleSpec()
    {
        Static.getClient().click("toggle special attack");
    }
}
