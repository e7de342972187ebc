// Stand-in of the client's standard spells that the plug-in casts: each with its magic level
// and its runes, as item id and count.
package net.unethicalite.api.magic;

import java.util.Map;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

public class SpellBook
{
    private static final int FIRE = 554;
    private static final int WATER = 555;
    private static final int AIR = 556;
    private static final int EARTH = 557;
    private static final int NATURE = 561;
    private static final int LAW = 563;

    public enum Standard
    {
        TELEPORT_TO_HOUSE(40, Map.of(LAW, 1, AIR, 1, EARTH, 1)),
        HIGH_LEVEL_ALCHEMY(55, Map.of(NATURE, 1, FIRE, 5)),
        BONES_TO_PEACHES(60, Map.of(NATURE, 2, WATER, 4, EARTH, 4));

        private final int level;
        private final Map<Integer, Integer> runes;

        Standard(int level, Map<Integer, Integer> runes)
        {
            this.level = level;
            this.runes = runes;
        }

        // The magic level reaches the spell's and the inventory holds its runes
        public boolean canCast()
        {
            return Skills.getBoostedLevel(Skill.MAGIC) >= level && runes.entrySet().stream()
                    .allMatch(rune -> Inventory.getAll(item -> item.getId() == rune.getKey()).stream()
                            .mapToInt(Item::getQuantity).sum() >= rune.getValue());
        }
    }
}
