/*
 * Supplies the starting client state and the fixed world tiles the tests use. room() builds a new
 * client on every call, so tests share no state through it.
 */
package gg.normetro.bandos;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;

// Game states for the tests: the player in the boss room (region 11347, plane 2), in health,
// with ranged boosted and one item in the inventory
public final class TestWorld
{
    /**
     * Offsets in region 11347, whose origin is (2816, 5312): IN_ROOM (54, 48), OUT_OF_ROOM (64,
     * 48), START_TILE (59, 50), FALLBACK_TILE (57, 57).
     */
    public static final WorldPoint IN_ROOM = new WorldPoint(2870, 5360, 2);
    public static final WorldPoint OUT_OF_ROOM = new WorldPoint(2880, 5360, 2);
    public static final WorldPoint START_TILE = new WorldPoint(2875, 5362, 2);
    public static final WorldPoint FALLBACK_TILE = new WorldPoint(2873, 5369, 2);

    private TestWorld()
    {
    }

    public static Client room()
    {
        Client client = new Client();
        // The room check in TrackersTest fails unless 11347 is among the loaded regions.
        client.setMapRegions(new int[]{11347});
        client.getLocalPlayer().setWorldLocation(IN_ROOM);
        client.getLevels().put(Skill.HITPOINTS, 99);
        client.getLevels().put(Skill.RANGED, 99);
        // Ranged is boosted to 109 over a base of 99. Hitpoints get no boosted entry, so tests
        // that need one put it in boostedLevels.
        client.getBoostedLevels().put(Skill.RANGED, 109);
        // The shark takes slot 0, so the next item added lands in slot 1.
        client.getInventory().add(item(385, "Shark"));
        return client;
    }

    public static NPC npc(int id, String name, int x, int y)
    {
        NPC npc = new NPC();
        npc.setId(id);
        npc.setName(name);
        npc.setWorldLocation(new WorldPoint(x, y, 2));
        return npc;
    }

    public static Item item(int id, String name)
    {
        Item item = new Item();
        item.setId(id);
        item.setName(name);
        // Every item built here gets the Eat action whatever its name, the cannon base included.
        item.setActions(List.of("Eat"));
        return item;
    }
}
