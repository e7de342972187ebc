// Stand-in of the client's inventory look-up, over the stand-in client's 28 slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory
{
    public static List<Item> getAll(Predicate<Item> filter)
    {
        return Static.getClient().getInventory().stream().filter(filter).toList();
    }

    public static Item getFirst(Predicate<Item> filter)
    {
        return getAll(filter).stream().findFirst().orElse(null);
    }

    public static Item getFirst(int... ids)
    {
        return getFirst(item -> Arrays.stream(ids).anyMatch(id -> id == item.getId()));
    }

    public static Item getFirst(String... names)
    {
        return getFirst(item -> Arrays.asList(names).contains(item.getName()));
    }

    public static boolean contains(Predicate<Item> filter)
    {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids)
    {
        return getFirst(ids) != null;
    }

    public static boolean contains(String... names)
    {
        return getFirst(names) != null;
    }

    public static boolean isFull()
    {
        return Static.getClient().getInventory().size() >= 28;
    }
}
