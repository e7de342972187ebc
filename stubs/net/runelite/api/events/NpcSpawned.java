// Stand-in of the client's event for an NPC appearing.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;

@Value
public class NpcSpawned
{
    NPC npc;
}
