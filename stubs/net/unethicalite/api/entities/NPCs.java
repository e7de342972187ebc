// Stand-in of the client's NPC look-up: the nearest to the local player of those that match.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public class NPCs
{
    public static NPC getNearest(Predicate<NPC> filter)
    {
        return Static.getClient().getNpcs().stream()
                .filter(filter)
                .min(Comparator.comparingInt(npc -> npc.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    public static NPC getNearest(int... ids)
    {
        return getNearest(npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId()));
    }

    public static NPC getNearest(String... names)
    {
        return getNearest(npc -> Arrays.asList(names).contains(npc.getName()));
    }
}
