package bandos.tasks;

import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

/**
 * Picks the inventory item whose name has the smallest value in priorityByName, but only while the
 * player is missing health. Items whose names are not keys of the map are skipped, and null comes
 * back when nothing qualifies.
 */
public class ItemPriorityFinder
{
    /**
     * The map instance comes from ItemValueMap, which is handed this finder; lookups below match
     * the exact item name.
     */
    public final HashMap<String, Integer> priorityByName =
            new ItemValueMap(this);

    private static int[] constants;

    static
    {
        initConstants();
    }

    public Item findLowestPriorityItem() {
        // The health check sits inside the per-item filter, so at full health every item is
        // rejected and the result is null. Because the filter demands containsKey, the get in the
        // comparator finds a key for each item it sees.
        return Inventory.getAll(item -> isNonZero(
                priorityByName.containsKey(
                        item.getName()) ? 1 : 0) && isPositive(Combat.getMissingHealth()))
                .stream()
                .min(Comparator.comparingInt(item -> priorityByName.get(item.getName())))
                .orElse(null);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = 1;
        constants[1] = 0;
    }
}
