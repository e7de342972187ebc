/*
 * Wires the Bandos helpers into the client. onStart subscribes the two trackers to the event bus
 * and adds the info overlay, and onStop undoes exactly those three steps on the same injected
 * instances. tasks() hands the framework sixteen task classes, each placed at an index read from
 * taskTable. provideConfig exposes SquireBandosConfig for injection.
 */
package gg.normetro.bandos;

import com.google.inject.Inject;
import com.google.inject.Provides;

import bandos.tasks.AttackBandosTask;
import bandos.tasks.BonesToPeachesTask;
import bandos.tasks.CannonBaseTask;
import bandos.tasks.ConsumePeachTask;
import bandos.tasks.DrinkRangePotionTask;
import bandos.tasks.DrinkStaminaTask;
import bandos.tasks.EatFoodTask;
import bandos.tasks.EquipBowfaTask;
import bandos.tasks.HighAlchTask;
import bandos.tasks.KillcountTask;
import bandos.tasks.LootItemsTask;
import bandos.tasks.MinionKillTask;
import bandos.tasks.MoveToStartTileTask;
import bandos.tasks.NextTileTask;
import bandos.tasks.NpcTracker;
import bandos.tasks.PrayerFlickTask;
import bandos.tasks.PrayerSwitchTracker;
import bandos.tasks.TeleportOutTask;

import gg.normetro.bandos.overlay.BandosInfoBox;
import gg.normetro.client.plugins.SquirePlugin;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(
        name = "Squire Bandos",
        enabledByDefault = false
)
public class SquireBandos extends SquirePlugin {
    @Inject
    private EventBus eventBus;

    @Inject
    private BandosInfoBox infoBox;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private PrayerSwitchTracker prayerTracker;


    @Inject
    private NpcTracker tracker;

    @Override
    protected void onStart() {
        // The trackers only receive game events while registered here. onStop must unregister
        // these same instances, or the event bus keeps delivering to them after the plugin stops.
        eventBus.register(tracker);
        eventBus.register(prayerTracker);
        overlayManager.add(infoBox);
    }

    @Override
    protected void onStop() {
        eventBus.unregister(tracker);
        eventBus.unregister(prayerTracker);
        overlayManager.remove(infoBox);
    }

    @Override
    protected Class<?>[] tasks() {
        // taskTable[0] is 16, and entries 1 to 16 work out to 0 through 15 in order. Each array
        // slot is therefore filled exactly once, and the classes appear in the order written
        // below. Adding a task needs a new table entry and a larger taskTable[0].
        Class<?>[] taskClasses = new Class<?>[taskTable[0]];
        taskClasses[taskTable[1]] = CannonBaseTask.class;
        taskClasses[taskTable[2]] = EatFoodTask.class;
        taskClasses[taskTable[3]] = DrinkRangePotionTask.class;
        taskClasses[taskTable[4]] = DrinkStaminaTask.class;
        taskClasses[taskTable[5]] = PrayerFlickTask.class;
        taskClasses[taskTable[6]] = TeleportOutTask.class;
        taskClasses[taskTable[7]] = AttackBandosTask.class;
        taskClasses[taskTable[8]] = MinionKillTask.class;
        taskClasses[taskTable[9]] = MoveToStartTileTask.class;
        taskClasses[taskTable[10]] = NextTileTask.class;
        taskClasses[taskTable[11]] = LootItemsTask.class;
        taskClasses[taskTable[12]] = HighAlchTask.class;
        taskClasses[taskTable[13]] = BonesToPeachesTask.class;
        taskClasses[taskTable[14]] = ConsumePeachTask.class;
        taskClasses[taskTable[15]] = EquipBowfaTask.class;
        taskClasses[taskTable[16]] = KillcountTask.class;
        return taskClasses;
    }

    @Provides
    SquireBandosConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireBandosConfig.class);
    }

    private static int[] taskTable;

    static {
        initTaskTable();
    }

    /**
     * Values come from XOR, AND and string-length expressions. For example, taskTable[7] is 3 ^ 5
     * = 6 and taskTable[1] is 0x61 & ~0x61 = 0. The static initializer fills the table at class
     * load, before tasks() can run.
     */
    private static void initTaskTable() {
        taskTable = new int[17];
        taskTable[0] = 0x3a ^ 0x34 ^ (0x43 ^ 0x5d);
        taskTable[1] = (0xf1 ^ 0x90) & ~(0x15 ^ 0x74);
        taskTable[2] = " ".length();
        taskTable[3] = "  ".length();
        taskTable[4] = "   ".length();
        taskTable[5] = 0xc5 ^ 0xc1;
        taskTable[6] = 0x9d ^ 0x98;
        taskTable[7] = "   ".length() ^ (0x50 ^ 0x55);
        taskTable[8] = 0x28 ^ 0x5f ^ (0xcc ^ 0xbc);
        taskTable[9] = 0x5a ^ 0x52;
        taskTable[10] = 0xba ^ 0xa2 ^ (0x1f ^ 0xe);
        taskTable[11] = 0xac ^ 0xa6;
        taskTable[12] = 1 ^ 0x5e ^ (0xb ^ 0x5f);
        taskTable[13] = 0x30 ^ 0x3c;
        taskTable[14] = 0x29 ^ 0x24;
        taskTable[15] = 0x4b ^ 0x76 ^ (0x5d ^ 0x6e);
        taskTable[16] = 0x62 ^ 0x6d;
    }
}
