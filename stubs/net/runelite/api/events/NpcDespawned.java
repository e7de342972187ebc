// Stand-in of the client's event for an NPC leaving.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;

@Value
public class NpcDespawned
{
    NPC npc;
}
