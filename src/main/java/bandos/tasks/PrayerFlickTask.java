package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Flicking prayers", priority = 25)
public class PrayerFlickTask extends Task {

    private final NpcTracker tracker;
    private final SquireBandosConfig config;
    private final PrayerSwitchTracker prayerTracker;

    private int meleeWindowStart = -1;

    @Inject
    public PrayerFlickTask(NpcTracker tracker, PrayerSwitchTracker prayerTracker, SquireBandosConfig config) {
        this.tracker = tracker;
        this.prayerTracker = prayerTracker;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!tracker.isLocalPlayerInZone())
            return false;
        int currentTick = Static.getClient().getTickCount();

        Prayer currentPrayer = prayerTracker.getPrayerAt(0, tracker.hasTrackedNpc());
        Prayer nextPrayer = prayerTracker.getPrayerAt(1, tracker.hasTrackedNpc());

        if (tracker.hasTrackedNpc()) {
            if (!tracker.hasNearbyObject()) {
                nextPrayer = Prayer.PROTECT_FROM_MELEE;
            } else if (tracker.hasNearbyObject() && meleeWindowStart == -1) {
                meleeWindowStart = currentTick;
            } else if (currentTick - meleeWindowStart <= 20) {
                nextPrayer = Prayer.PROTECT_FROM_MELEE;
            }
        } else {
            meleeWindowStart = -1;
        }

        List<Prayer> flickList = new ArrayList<>(List.of(config.rangePrayer().getPrayers()));
        flickList.add(nextPrayer);
        if (currentPrayer != null && currentPrayer != nextPrayer && Prayers.isEnabled(currentPrayer))
            WidgetPackets.widgetFirstOption(Widgets.get(currentPrayer.getWidgetInfo()));
        boolean dirty = flickPrayers(flickList, false);
        if (dirty)
            sleep(1);
        flickPrayers(flickList, true);
        return true;
    }

    // With on false, clicks the enabled prayers and reports whether any were disabled;
    // with on true, clicks every prayer. Protect Item is always skipped.
    private boolean flickPrayers(List<Prayer> prayers, boolean on) {
        boolean dirty = false;
        for (Prayer prayer : prayers) {
            if (prayer == Prayer.PROTECT_ITEM)
                continue;
            if (!Prayers.isEnabled(prayer) && !on) {
                if (!Prayers.isEnabled(prayer))
                    dirty = true;
                continue;
            }
            Widget widget = Widgets.get(prayer.getWidgetInfo());
            if (widget == null)
                continue;
            WidgetPackets.widgetFirstOption(widget);

        }
        return dirty;
    }

}
