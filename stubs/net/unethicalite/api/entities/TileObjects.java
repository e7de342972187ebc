// Stand-in of the client's game object look-up: the nearest to the local player of those that match.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class TileObjects
{
    private static TileObject getNearest(Predicate<TileObject> filter)
    {
        return Static.getClient().getTileObjects().stream()
                .filter(filter)
                .min(Comparator.comparingInt(object -> Players.getLocal().distanceTo(object.getWorldLocation())))
                .orElse(null);
    }

    public static TileObject getNearest(int... ids)
    {
        return getNearest(object -> Arrays.stream(ids).anyMatch(id -> id == object.getId()));
    }

    public static TileObject getNearest(String... names)
    {
        return getNearest(object -> Arrays.asList(names).contains(object.getName()));
    }
}
