// Stand-in of the client's ground item look-up.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public class TileItems
{
    public static List<TileItem> getAll(Predicate<TileItem> filter)
    {
        return Static.getClient().getTileItems().stream().filter(filter).toList();
    }

    public static TileItem getNearest(Predicate<TileItem> filter)
    {
        return getAll(filter).stream()
                .min(Comparator.comparingInt(item -> Players.getLocal().distanceTo(item.getWorldLocation())))
                .orElse(null);
    }
}
