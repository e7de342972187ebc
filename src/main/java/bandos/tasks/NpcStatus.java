/*
 * Classifies an NPC by its dead flag and animation 7020: a dead NPC still showing that animation
 * counts as targetable, any other dead one as dying, and a null NPC as neither.
 */
package bandos.tasks;

import net.runelite.api.NPC;

public class NpcStatus {

    public static final int IDLE_ANIMATION = 7020;
    private final NPC npc;

    public NpcStatus(NPC npc) {
        this.npc = npc;
    }

    public NPC getNpc() {
        return npc;
    }

    public boolean isTargetable() {
        return npc != null && (!npc.isDead() || npc.getAnimation() == IDLE_ANIMATION);
    }

    public boolean isDyingAnimating() {
        return npc != null && npc.isDead() && npc.getAnimation() != IDLE_ANIMATION;
    }
}
