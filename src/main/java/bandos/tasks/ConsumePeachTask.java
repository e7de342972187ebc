package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Consuming peaches", priority = 5, blocking = true)
public class ConsumePeachTask extends Task {

	// Encrypted string constants, decoded once on class load
	private static final String[] strings = new String[2];

	static {
		strings[0] = decryptDes("", "");
		strings[1] = decryptWithDigestKey("", "");
	}

	private final NpcTracker tracker;
	private final TickTimer timer;

	@Inject
    public ConsumePeachTask(NpcTracker tracker, TickTimer timer) {
		this.tracker = tracker;
        this.timer = timer;
	}

	@Override
	public boolean run() {
		if (!tracker.isLocalPlayerInZone()) {
			return false;
		}

		if (tracker.hasTrackedNpc()) {
			return false;
		}

		int healAmount = 8;

		if (Combat.getMissingHealth() < healAmount || !timer.isOverdue()) {
			return false;
		}

		Item foodItem = Inventory.getFirst(x -> x.getName().toLowerCase().contains(strings[1]));
		if (Objects.isNull(foodItem)) {
			return false;
		}
		foodItem.interact(strings[0]);
		timer.setMarkTick();
		return true;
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

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
