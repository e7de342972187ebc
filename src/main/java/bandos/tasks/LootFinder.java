package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.bandos.SquireBandosConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@Singleton
public class LootFinder {
    public static final List<String> alchNames;
    private static String[] stringTable;
    private static final HashMap<String, Integer> itemValues;
    private final SquireBandosConfig config;
    private static int[] intTable;
    private final NpcTracker tracker;

    static {
        initIntTable();
        initStringTable();
        alchNames = List.of(stringTable[intTable[1]], stringTable[intTable[3]], stringTable[intTable[4]], stringTable[intTable[5]], stringTable[intTable[6]]);
        itemValues = new EncodedLookupMap();
    }

    private static void initIntTable() {
        intTable = new int[9];
        intTable[0] = (0xA0 ^ 0xB9) & ~(0x37 ^ 0x2E);
        intTable[1] = " ".length();
        intTable[2] = -" ".length();
        intTable[3] = "  ".length();
        intTable[4] = "   ".length();
        intTable[5] = " ".length() ^ (0x3A ^ 0x3F);
        intTable[6] = 0x81 ^ 0x9F ^ (0xD9 ^ 0xC2);
        intTable[7] = 0x48 ^ 0x4E;
        intTable[8] = 0x2E ^ 0x26;
    }

    public int getValue(TileItem tileItem) {
        return LootFinder.itemValues.getOrDefault(tileItem.getName(), intTable[0]);
    }

    private static String desDecryptTruncated(String data, String password) {
        try {
            byte[] hash = MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] key = Arrays.copyOf(hash, intTable[8]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    public Optional<TileItem> findBestGroundItem() {
        return TileItems.getAll(o -> isNonZero(tracker.isInZone(o.getWorldLocation()) ? intTable[1] : intTable[0]) && isNotNull(o.getName()) && isNonZero(LootFinder.itemValues.containsKey(o.getName()) ? intTable[1] : intTable[0])).stream().filter(o -> !(isZero(config.alch() ? intTable[1] : intTable[0]) && !isZero(LootFinder.alchNames.contains(o.getName()) ? intTable[1] : intTable[0]))).max(Comparator.comparingInt(o -> ((TileItem) o).getQuantity() * LootFinder.itemValues.getOrDefault(((TileItem) o).getName(), intTable[2])).thenComparingDouble(o -> -((TileItem) o).getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    public Optional<Item> findLowestValueInventoryItem() {
        return Inventory.getAll(o -> isNotNull(o.getName()) && isNonZero(LootFinder.itemValues.containsKey(o.getName()) ? intTable[1] : intTable[0])).stream().filter(o -> isZero(o.getName().equals(stringTable[intTable[0]]) ? intTable[1] : intTable[0])).min(Comparator.comparingInt(o -> LootFinder.itemValues.get(o.getName()) * o.getQuantity()));
    }

    @Inject
    public LootFinder(final NpcTracker tracker, final SquireBandosConfig config) {
        this.tracker = tracker;
        this.config = config;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];

        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return result.toString();
    }

    public Optional<TileItem> findBestStackableGroundItem() {
        return TileItems.getAll(o -> isNonZero(tracker.isInZone(o.getWorldLocation()) ? intTable[1] : intTable[0]) && isNotNull(o.getName()) && isNonZero(LootFinder.itemValues.containsKey(o.getName()) ? intTable[1] : intTable[0])).stream().filter(o -> isNonZero(o.isStackable() ? intTable[1] : intTable[0]) && isNonZero(Inventory.contains(o.getId()) ? intTable[1] : intTable[0])).max(Comparator.comparingInt(o -> ((TileItem) o).getQuantity() * LootFinder.itemValues.getOrDefault(((TileItem) o).getName(), intTable[2])).thenComparingDouble(o -> -((TileItem) o).getWorldLocation().distanceToHypotenuse(Players.getLocal().getWorldLocation())));
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static String desDecryptDigest(String data, String password) {
        try {
            byte[] key = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isLessValuable(Item inventoryItem, TileItem groundItem) {
        return isLessThan(LootFinder.itemValues.get(inventoryItem.getName()) * inventoryItem.getQuantity(), LootFinder.itemValues.get(groundItem.getName()) * groundItem.getQuantity());
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[7]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = desDecryptTruncated("", "");
        stringTable[intTable[3]] = desDecryptTruncated("", "");
        stringTable[intTable[4]] = xorDecode("", "");
        stringTable[intTable[5]] = desDecryptTruncated("", "");
        stringTable[intTable[6]] = desDecryptDigest("", "");
    }
}
