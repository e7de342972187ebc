/*
 * Exercises the whole plug-in through StandInHost, which starts SquireBandos. Each host.tick call
 * delivers the given events plus a game tick and returns the clicks sent on that tick. panel()
 * draws the overlay into an image and returns its text lines. Tests set the client state (NPCs,
 * inventory, tile, hitpoints) and settings through the host's config manager, then check clicks,
 * overlays and task state.
 */
package gg.normetro.bandos;

import static gg.normetro.bandos.TestWorld.FALLBACK_TILE;
import static gg.normetro.bandos.TestWorld.IN_ROOM;
import static gg.normetro.bandos.TestWorld.OUT_OF_ROOM;
import static gg.normetro.bandos.TestWorld.START_TILE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bandos.tasks.CannonBaseTask;
import bandos.tasks.PrayerSwitchTracker;

import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.plugins.StandInHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The plug-in's jobs, loaded and driven by the stand-in host as the client does
class SquireBandosTest
{
    private Client client;
    private StandInHost host;

    @BeforeEach
    void setUp()
    {
        client = TestWorld.room();
        host = new StandInHost(client);
    }

    private SquireBandos start() throws Exception
    {
        return host.start(SquireBandos.class);
    }

    private List<String> panel()
    {
        return host.draw(new BufferedImage(240, 200, BufferedImage.TYPE_INT_RGB));
    }

    private static boolean clicked(List<String> clicks, String prefix)
    {
        // Matching by prefix because a click carries the option after the target name, for example
        // "Sergeant Steelwill: ...".
        return clicks.stream().anyMatch(click -> click.startsWith(prefix));
    }

    @Test
    void startsAndStops() throws Exception
    {
        start();
        // Starting adds exactly one overlay. Stopping removes it, and a tick after stopping sends
        // no clicks.
        assertEquals(1, host.getOverlayManager().getOverlays().size());
        // The event given to tick reaches the injected prayer tracker, which holds magic
        // protection five ticks ahead.
        host.tick(new ProjectileSpawned(new Projectile(1203)));
        assertEquals(Prayer.PROTECT_FROM_MAGIC,
                host.getInjector().getInstance(PrayerSwitchTracker.class).getPrayerAt(5, false));

        host.stop();
        assertTrue(host.getOverlayManager().getOverlays().isEmpty());
        assertEquals(List.of(), host.tick());
    }

    @Test
    void useBlowpipeSettingTurnsTheSpecialAttackOn() throws Exception
    {
        client.getNpcs().add(TestWorld.npc(2217, "Sergeant Steelwill", 2867, 5364));
        client.getBoostedLevels().put(Skill.HITPOINTS, 80);
        start();
        // After useBlowpipe is turned on, the first tick's clicks are discarded and only the
        // second tick is checked for the special attack toggle.
        assertFalse(clicked(host.tick(), "toggle special attack"));
        host.getConfigManager().setConfiguration("squirebandos", "useBlowpipe", true);
        host.tick();
        assertTrue(clicked(host.tick(), "toggle special attack"));
    }

    @Test
    void panelShowsRoomCannonCountDownAndCurrentTask() throws Exception
    {
        client.getInventory().add(TestWorld.item(6, "Cannon base"));
        client.getLocalPlayer().setWorldLocation(START_TILE);
        start();
        host.tick();
        List<String> lines = panel();
        assertEquals(": true", lines.get(2));
        assertEquals(": 2000", lines.get(4));
        assertEquals(": Placing cannon base", lines.get(6));

        client.getLocalPlayer().setWorldLocation(OUT_OF_ROOM);
        host.tick();
        lines = panel();
        assertEquals(": false", lines.get(2));
        // One tick later the count-down has dropped from 2000 to 1999. Outside the room no task
        // acted, so the task value is empty.
        assertEquals(": 1999", lines.get(4));
        assertEquals(": ", lines.get(6));

        host.getConfigManager().setConfiguration("squire", "disablePaint", true);
        // This is the global squire/disablePaint setting read by SquirePlugin.isPaintDisabled;
        // with it on, drawing produces no lines.
        assertEquals(List.of(), panel());
    }

    @Test
    void prayersFollowTheSergeantsAttackAndTheRangePrayerSetting() throws Exception
    {
        // Set before start, so the Hawk Eye choice applies from the first tick.
        host.getConfigManager().setConfiguration("squirebandos", "rangePrayer", "HAWK_EYE");
        start();
        // The magic projectile arrives on tick 1. Hawk Eye is clicked on every tick and protect
        // item never is, and magic protection is clicked only on tick 5.
        List<String> first = host.tick(new ProjectileSpawned(new Projectile(1203)));
        for (int tick = 1; tick <= 5; tick++)
        {
            List<String> clicks = tick == 1 ? first : host.tick();
            assertTrue(clicks.contains("PRAYER_HAWK_EYE: first option"));
            assertFalse(clicked(clicks, "PRAYER_PROTECT_ITEM"));
            assertEquals(tick == 5, clicks.contains("PRAYER_PROTECT_FROM_MAGIC: first option"), "tick " + tick);
        }
    }

    @Test
    void cannonBaseIsSetUpOnTheStartTile() throws Exception
    {
        client.getInventory().add(TestWorld.item(6, "Cannon base"));
        start();
        // With a cannon base in the inventory and the player off the start tile, the first tick
        // walks to that tile.
        assertTrue(host.tick().contains("walk to " + START_TILE));

        client.getLocalPlayer().setWorldLocation(START_TILE);
        assertTrue(clicked(host.tick(), "Cannon base: "));
        // The base is placed on the second tick, and the next action is set for 2000 ticks after
        // it, giving 2 + 2000.
        assertEquals(2 + 2000, host.getInjector().getInstance(CannonBaseTask.class).getNextActionTick());

        // The base sits in slot 1, after the shark in slot 0. Removing it and placing cannon
        // object id 7 on the start tile sends the moving player on to the fallback tile.
        client.getInventory().remove(1);
        TileObject cannon = new TileObject();
        cannon.setId(7);
        cannon.setWorldLocation(START_TILE);
        client.getTileObjects().add(cannon);
        client.getLocalPlayer().setMoving(true);
        assertTrue(host.tick().contains("walk to " + FALLBACK_TILE));
    }

    @Test
    void movesToTheFallbackTileWhenNothingIsUp() throws Exception
    {
        start();
        // The walk to the fallback tile is sent only while the player is neither on it nor already
        // moving.
        assertTrue(host.tick().contains("walk to " + FALLBACK_TILE));
        client.getLocalPlayer().setWorldLocation(FALLBACK_TILE);
        assertFalse(clicked(host.tick(), "walk to"));
        client.getLocalPlayer().setWorldLocation(IN_ROOM);
        client.getLocalPlayer().setMoving(true);
        assertFalse(clicked(host.tick(), "walk to"));
    }

    @Test
    void attacksSteelwillThenStrongstackThenGrimspike() throws Exception
    {
        // The NPCs are added Grimspike, Strongstack, Steelwill, at indexes 0, 1 and 2. The attacks
        // come in the reverse of that order, so list order does not decide the target.
        client.getNpcs().add(TestWorld.npc(2218, "Sergeant Grimspike", 2868, 5358));
        client.getNpcs().add(TestWorld.npc(2216, "Sergeant Strongstack", 2866, 5362));
        client.getNpcs().add(TestWorld.npc(2217, "Sergeant Steelwill", 2867, 5364));
        start();
        assertTrue(clicked(host.tick(), "Sergeant Steelwill:"));
        client.getNpcs().get(2).setDead(true);
        // After each kill one tick passes before the next sergeant is clicked.
        host.tick();
        assertTrue(clicked(host.tick(), "Sergeant Strongstack:"));
        client.getNpcs().get(1).setDead(true);
        host.tick();
        assertTrue(clicked(host.tick(), "Sergeant Grimspike:"));
        // Once the player is interacting with Grimspike, no further sergeant click is sent.
        client.getLocalPlayer().setInteracting(client.getNpcs().get(0));
        host.tick();
        assertFalse(clicked(host.tick(), "Sergeant"));
    }

    @Test
    void teleportsOutAtLowHealthAndStopsOutsideTheRoom() throws Exception
    {
        // With hitpoints boosted to only 20 of 99, the house teleport is the only click of the
        // first tick.
        client.getBoostedLevels().put(Skill.HITPOINTS, 20);
        start();
        assertEquals(List.of("cast TELEPORT_TO_HOUSE"), host.tick());

        // Once the player is outside the room, the tick stops the plug-in, which removes the
        // overlay and leaves later ticks empty.
        client.getLocalPlayer().setWorldLocation(OUT_OF_ROOM);
        host.tick();
        assertTrue(host.getOverlayManager().getOverlays().isEmpty());
        assertEquals(List.of(), host.tick());
    }
}
