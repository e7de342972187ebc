/*
 * Predicts which protection prayer to use on upcoming game ticks. Projectile spawns and NPC
 * animations are mapped to a BandosMinion through its lookup methods. That minion's prayer is
 * queued in a map keyed by the current tick plus a fixed delay. Callers query getPrayerAt with a
 * tick offset and get either the queued prayer or a fallback.
 */
package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class PrayerSwitchTracker {
    private final Client client;
    private final Map<Integer, Prayer> prayerByTick = new HashMap<> ();
    private void queuePrayer(int delay, Prayer prayer) {
        int tick = client.getTickCount() + delay;
        // A missiles prayer already queued for that tick is never replaced, so it wins any
        // collision; other prayers are overwritten by the latest event.
        if (prayerByTick.containsKey(tick) && prayerByTick.get(tick) == Prayer.PROTECT_FROM_MISSILES)
            return;
        prayerByTick.put(client.getTickCount() + delay, prayer);
    }
    @Inject
    public PrayerSwitchTracker(Client client) {
        this.client = client;
    }
    public Prayer getPrayerAt(int delay, boolean useMissiles) {
        // The offset is relative to the current tick, as in queuePrayer. With no entry, the
        // fallback is PROTECT_FROM_MISSILES when useMissiles is true, else PROTECT_ITEM.
        return prayerByTick.getOrDefault(client.getTickCount() + delay, useMissiles ? Prayer.PROTECT_FROM_MISSILES : Prayer.PROTECT_ITEM);
    }
    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        BandosMinion minion = BandosMinion.fromProjectile(event.getProjectile());
        if (minion == null)
            return;
        queuePrayer(delayTicks[0], minion.getPrayer());
    }
    private static int[] delayTicks;
    static {initDelayTicks();}
    private static void initDelayTicks() {
        delayTicks = new int[1];
        // 26 ^ 54 is 44 and 184 ^ 145 is 41, so the delay is 44 ^ 41 = 5 ticks.
        delayTicks[0] = 26 ^ 54 ^ (184 ^ 145);
    }
    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        Actor actor = event.getActor();
        if (actor instanceof Player)
            return;
        // Every actor that is not a Player is cast straight to NPC.
        BandosMinion minion = BandosMinion.fromNpc((NPC) actor);
        if (minion == null)
            return;
        // Only the animation recorded for that minion queues a prayer; the NPC's other animations
        // are ignored.
        if (actor.getAnimation() != minion.getAnimation())
            return;
        queuePrayer(delayTicks[0], minion.getPrayer());
    }
}
