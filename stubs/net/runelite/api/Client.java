// Stand-in of the game client, not the real one: it holds a small game state that the
// stand-in API reads, and records the clicks sent, in order. A click changes nothing.
package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Client
{
    private int tickCount;
    private int[] mapRegions = new int[0];
    private Map<Integer, Integer> varbits = new HashMap<>();
    private Player localPlayer = new Player();
    private List<NPC> npcs = new ArrayList<>();
    private List<Item> inventory = new ArrayList<>();
    private List<TileItem> tileItems = new ArrayList<>();
    private List<TileObject> tileObjects = new ArrayList<>();
    private Map<Skill, Integer> levels = new HashMap<>();
    private Map<Skill, Integer> boostedLevels = new HashMap<>();
    private Set<Prayer> prayers = new HashSet<>();
    private int runEnergy = 100;
    private boolean runEnabled;
    private boolean staminaBoosted;
    private int specEnergy = 100;
    private boolean specEnabled;
    private final List<String> clicks = new ArrayList<>();

    public int getPlane()
    {
        return localPlayer.getWorldLocation().getPlane();
    }

    public int getVarbitValue(int varbit)
    {
        return varbits.getOrDefault(varbit, 0);
    }

    public void click(String click)
    {
        clicks.add(click);
    }
}
