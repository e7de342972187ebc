// Stand-in of the client's skill levels; a level with no boost set is its own boosted level.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Skills
{
    public static int getLevel(Skill skill)
    {
        return Static.getClient().getLevels().getOrDefault(skill, 1);
    }

    public static int getBoostedLevel(Skill skill)
    {
        return Static.getClient().getBoostedLevels().getOrDefault(skill, getLevel(skill));
    }
}
