/*
 * Tests the trackers directly by calling their event handlers rather than posting events to a bus.
 * Game time is moved by setting the client's tick count. Each test builds a fresh room client and
 * registers it as the static client, so any code that reaches the client through Static sees this
 * instance.
 */
package bandos.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.bandos.TestWorld;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The room test, the tick timer, the prayer queue and the boss's melee window that the tasks rest on
class TrackersTest
{
    private Client client;

    @BeforeEach
    void setUp()
    {
        client = TestWorld.room();
        Static.setClient(client);
    }

    @Test
    void roomNeedsTheTileInsideAndTheRegionLoaded()
    {
        NpcTracker tracker = new NpcTracker(client);
        assertTrue(tracker.isLocalPlayerInZone());
        client.getLocalPlayer().setWorldLocation(TestWorld.OUT_OF_ROOM);
        assertFalse(tracker.isLocalPlayerInZone());
        client.getLocalPlayer().setWorldLocation(TestWorld.IN_ROOM);
        // The tile is back inside, but the loaded regions no longer include 11347, so the room
        // check fails; the tile and the region are both required.
        client.setMapRegions(new int[]{11603});
        assertFalse(tracker.isLocalPlayerInZone());
    }

    @Test
    void tickTimerExpiresAndIsOverdueAfterFourTicks()
    {
        TickTimer timer = new TickTimer();
        // The timer starts at tick 10 and is not expired at 13 but is expired at 14, four ticks
        // later.
        client.setTickCount(10);
        timer.setStartTick();
        client.setTickCount(13);
        assertFalse(timer.isExpired());
        client.setTickCount(14);
        assertTrue(timer.isExpired());
        // Marking at tick 14 changes the count. Expired still holds on the mark tick, is false at
        // 15, and returns together with overdue at 18, four ticks after the mark.
        timer.setMarkTick();
        assertTrue(timer.isExpired());
        client.setTickCount(15);
        assertFalse(timer.isExpired());
        client.setTickCount(17);
        assertFalse(timer.isOverdue());
        client.setTickCount(18);
        assertTrue(timer.isExpired());
        assertTrue(timer.isOverdue());
    }

    @Test
    void attacksQueueTheirPrayerFiveTicksAhead()
    {
        PrayerSwitchTracker tracker = new PrayerSwitchTracker(client);
        // The Steelwill projectile 1203 fills only the slot five ticks ahead. Slot 4 keeps the
        // fallback, protect item, because the flag is false.
        tracker.onProjectileSpawned(new ProjectileSpawned(new Projectile(1203)));
        assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayerAt(5, false));
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayerAt(4, false));

        NPC strongstack = TestWorld.npc(2216, "Sergeant Strongstack", 2866, 5362);
        // The animation event is ignored while Strongstack's animation is still -1. After the
        // sergeants' attack animation 6154 is set, the same event queues melee protection.
        client.setTickCount(1);
        tracker.onAnimationChanged(new AnimationChanged(strongstack));
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayerAt(5, false));
        strongstack.setAnimation(6154);
        tracker.onAnimationChanged(new AnimationChanged(strongstack));
        assertEquals(Prayer.PROTECT_FROM_MELEE, tracker.getPrayerAt(5, false));
    }

    @Test
    void queuedMissilePrayerIsNotOverwritten()
    {
        PrayerSwitchTracker tracker = new PrayerSwitchTracker(client);
        // Grimspike's missile is queued first, and Steelwill's later magic projectile for the same
        // slot leaves it unchanged.
        tracker.onProjectileSpawned(new ProjectileSpawned(new Projectile(1206)));
        tracker.onProjectileSpawned(new ProjectileSpawned(new Projectile(1203)));
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayerAt(5, false));
    }

    @Test
    void defaultPrayerDependsOnTheBoss()
    {
        PrayerSwitchTracker tracker = new PrayerSwitchTracker(client);
        // With nothing queued, the flag picks the fallback: missile protection when true, protect
        // item when false.
        assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayerAt(0, true));
        assertEquals(Prayer.PROTECT_ITEM, tracker.getPrayerAt(0, false));
    }

    @Test
    void meleeWindowOpensAgainForTheNextBoss()
    {
        // A one-element array, so the anonymous override can read a value that the loop changes.
        boolean[] bossUp = {true};
        NpcTracker tracker = new NpcTracker(client)
        {
            @Override
            public boolean hasTrackedNpc()
            {
                return bossUp[0];
            }
        };
        TileObject cannon = new TileObject();
        cannon.setId(7);
        cannon.setWorldLocation(TestWorld.IN_ROOM);
        client.getTileObjects().add(cannon);
        PrayerFlickTask task = new PrayerFlickTask(tracker, new PrayerSwitchTracker(client),
                new ConfigManager().getConfig(SquireBandosConfig.class));
        // The boss is up on every listed tick except 31. Melee protection is clicked only on 2 and
        // 41, and not on 30 or 40, so the window opens once more only after the boss has been
        // down.
        for (int tick : new int[]{1, 2, 30, 31, 40, 41})
        {
            bossUp[0] = tick != 31;
            client.setTickCount(tick);
            // The clicks are cleared each tick, so the check sees only that tick's clicks.
            client.getClicks().clear();
            task.run();
            assertEquals(tick == 2 || tick == 41, client.getClicks().contains("PRAYER_PROTECT_FROM_MELEE: first option"), "tick " + tick);
        }
    }
}
