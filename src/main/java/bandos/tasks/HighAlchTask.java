package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Objects;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "High alching", priority = 5, blocking = true)
public class HighAlchTask extends Task {

	private final NpcTracker tracker;
	private final SquireBandosConfig config;

	@Inject
	public HighAlchTask(NpcTracker tracker, SquireBandosConfig config) {
		this.tracker = tracker;
		this.config = config;
	}

	@Override
	public boolean run() {
		if (!config.alch()) {
			return false;
		}

		if (!tracker.isLocalPlayerInZone() || tracker.hasTrackedNpc() || tracker.isNpcNearbyAvailable()) {
			return false;
		}

		Item targetItem = Inventory.getFirst(x -> LootFinder.alchNames.contains(x.getName()));
		if (Objects.isNull(targetItem)) {
			return false;
		}

		if (!SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast()) {
			return false;
		}

		Magic.cast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
		targetItem.interact(0, MenuAction.WIDGET_TARGET_ON_WIDGET.getId(), targetItem.getSlot(), WidgetInfo.INVENTORY.getId());

		return true;
	}
}
