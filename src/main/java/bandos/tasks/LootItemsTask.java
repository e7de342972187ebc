package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Looting Items", priority = 5, blocking = true)
public class LootItemsTask extends Task {

	// Encrypted string constants, decoded once on class load
	private static final String[] strings = new String[5];

	static {
		strings[0] = decryptWithDigestKey("", "");
		strings[1] = decryptXor("", "");
		strings[2] = decryptXor("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptXor("", "");
	}

	private final NpcTracker tracker;
	private final SquireBandosConfig config;
	private final LootFinder lootFinder;
	private final ItemPriorityFinder priorityFinder;

	@Inject
	public LootItemsTask(NpcTracker tracker, LootFinder lootFinder, ItemPriorityFinder priorityFinder, SquireBandosConfig config) {
		this.tracker = tracker;
		this.lootFinder = lootFinder;
		this.priorityFinder = priorityFinder;
		this.config = config;
	}

	@Override
	public boolean run() {
		if (!tracker.isLocalPlayerInZone() || tracker.hasTrackedNpc()) {
			return false;
		}

		final TileItem item = findLootItem();
		if (Objects.isNull(item)) {
			return false;
		}

		final boolean quick = lootFinder.getValue(item) == Integer.MAX_VALUE;

		if (tracker.isNpcNearbyAvailable() && !quick) {
			return false;
		}

		if (tracker.getTicksUntilRespawn() <= 20 && !quick) {
			return false;
		}

		if (Movement.isRunEnabled() && config.turnOffRun()) {
			Movement.toggleRun();
		}

		if (Inventory.isFull()) {
			if (Inventory.contains(item.getId()) && item.isStackable()) {
				// Fall through
			} else {
				// Discard other items before picking up another
				Item lowestPriorityItem = priorityFinder.findLowestPriorityItem();
				if (Objects.nonNull(lowestPriorityItem)) {
					if (lowestPriorityItem.hasAction(selected -> strings[0].equals(selected))) {
						return false;
					}
					lowestPriorityItem.interact(strings[1]);
					return true;
				}
				// Get the lowest lootable item value
				final Item inventoryItem = lootFinder.findLowestValueInventoryItem().orElse(null);
				if (Objects.isNull(inventoryItem)) {
					return false;
				}
				if (!lootFinder.isLessValuable(inventoryItem, item)) {
					return false;
				}
				inventoryItem.interact(strings[2]);
			}
		}

		if (Movement.shouldWalk()) {
			item.interact(strings[3]);
			sleep(1);
		}

		return true;
	}

	private TileItem findLootItem() {

		final TileItem item = lootFinder.findBestGroundItem().orElse(null);
		if (Objects.isNull(item)) {
			return null;
		}

		if (lootFinder.getValue(item) == Integer.MAX_VALUE) {
			return item;
		}

		// Prefer stackables already held that lie on the player's tile
		final List<TileItem> items = TileItems.getAll(x -> x.isStackable() && Inventory.contains(x.getId()) && x.getWorldLocation().equals(Players.getLocal().getWorldLocation()));
		if (!items.isEmpty()) {
			return items.get(0);
		}

		// Check for stackables
		if (Inventory.isFull()) {
			return lootFinder.findBestStackableGroundItem().orElse(item);
		}

		final TileItem nearest = TileItems.getNearest(x -> Objects.nonNull(x.getName()) && x.getName().toLowerCase().contains(strings[4]));
		if (Objects.nonNull(nearest)) {
			if (Combat.getMissingHealth() > 8) {
				return nearest;
			}
		}

		return item;
	}

	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the input, then XORs it with the key repeated over its length
	private static String decryptXor(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}
}
