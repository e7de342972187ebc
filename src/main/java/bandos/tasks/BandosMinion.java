/*
 * Maps each of the three sergeants to the ids that identify them in the game and to the prayer
 * that blocks their attack. Each lookup scans the constants and returns the first whose NPC id or
 * projectile id matches, or null if none does.
 */
package bandos.tasks;

import java.util.Arrays;

import lombok.Getter;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;

// The boss's three sergeants: NPC id, attack animation, projectile (-1 for none) and the
// prayer that protects from their attack
public enum BandosMinion
{
    STEELWILL(2217, 6154, 1203, Prayer.PROTECT_FROM_MAGIC),
    STRONGSACK(2216, 6154, -1, Prayer.PROTECT_FROM_MELEE),
    GRIMSPIKE(2218, 6154, 1206, Prayer.PROTECT_FROM_MISSILES);

    @Getter
    private final int npcId;
    @Getter
    private final int animation;
    /**
     * Strongstack's -1 matches only a projectile whose id is -1, so its melee attack is never
     * found by projectile.
     */
    private final int projectile;
    @Getter
    private final Prayer prayer;

    BandosMinion(int npcId, int animation, int projectile, Prayer prayer)
    {
        this.npcId = npcId;
        this.animation = animation;
        this.projectile = projectile;
        this.prayer = prayer;
    }

    public static BandosMinion fromNpc(NPC npc)
    {
        return Arrays.stream(values()).filter(minion -> minion.npcId == npc.getId()).findFirst().orElse(null);
    }

    public static BandosMinion fromProjectile(Projectile projectile)
    {
        // Any projectile other than the two sergeant missiles gives null.
        return Arrays.stream(values()).filter(minion -> minion.projectile == projectile.getId()).findFirst().orElse(null);
    }
}
