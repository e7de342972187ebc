/*
 * Keeps a single tracked NpcStatus in step with event-bus callbacks: each game tick adopts the
 * nearest NPC named npcNames[2] when nothing is tracked, a spawn named npcNames[0] replaces it,
 * and a despawn named npcNames[1] clears it. A despawn also stamps lastDespawnTick, from which
 * getTicksUntilRespawn counts down respawnTicks, and bumps localDespawnCount when the local player
 * stands in the zone. Zone tests first require a loaded map region to match
 * RegionCycle.regionId(), then bound region-local coordinates by zoneArea. The remaining queries
 * look for nearby BandosMinion NPCs or tile objects.
 */
package bandos.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class NpcTracker
{
    private final Client client;
    /**
     * Counts only despawns seen while the local player was in the zone; nothing in this class
     * resets it.
     */
    private int localDespawnCount;
    /**
     * Holds -1 until the first qualifying despawn, and getTicksUntilRespawn treats -1 as "no
     * despawn yet".
     */
    private int lastDespawnTick;
    private NpcStatus trackedNpc;

    private static int[] constants;

    /**
     * Static initializers run in textual order, so this block must stay above zoneArea and
     * respawnTicks, which read constants while they are initialized.
     */
    static
    {
        initConstants();
        initNpcNames();
    }

    /**
     * Declared without an initializer so the array assigned in the static block above is not
     * overwritten.
     */
    private static String[] npcNames;

    /**
     * Its bounds are compared against RegionPoint coordinates in isInZone, not world coordinates.
     */
    private static final RectangularArea zoneArea = new RectangularArea(
            constants[8], constants[9], constants[10], constants[11]
    );

    private static final int respawnTicks = constants[4];

    private static void initConstants() {

        constants = new int[14];
        constants[0] = -1;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 2;
        constants[4] = 150;
        constants[5] = 3975;
        constants[6] = 7;
        constants[7] = 43029;
        constants[8] = 48;
        constants[9] = 39;
        constants[10] = 60;
        constants[11] = 57;
        constants[12] = 3;
        constants[13] = 8;
    }

    @Inject
    public NpcTracker(Client client) {
        this.client = client;
        this.lastDespawnTick = constants[0];
    }

    public int getKillcount() {
        // Reads varbit 3975 directly from the client; no event here changes it.
        return Vars.getBit(constants[5]);
    }

    public int getLocalDespawnCount() {
        return localDespawnCount;
    }

    public boolean hasTrackedNpc() {
        // A tracked NPC that is playing its dying animation counts as absent, even before its
        // despawn clears trackedNpc.
        return isNotNull(trackedNpc)
                && isZero(trackedNpc.isDyingAnimating() ? 1 : 0);
    }

    public NpcStatus getTrackedNpc() {
        return trackedNpc;
    }

    public int getTicksUntilRespawn() {
        // Example: despawn at tick 1000 with respawnTicks 150 gives 50 at tick 1100; the result
        // turns negative once the window has passed, e.g. -50 at tick 1200.
        return intEquals(lastDespawnTick, constants[0]) ? constants[0]
                : lastDespawnTick + respawnTicks - client.getTickCount();
    }

    public boolean isInZone(WorldPoint worldPoint) {
        RegionPoint regionPoint = RegionPoint.fromWorld(worldPoint);

        // Outside the region the coordinates mean nothing, so the point is rejected before any
        // bounds check.
        if (isZero(isInRegion() ? 1 : 0)) {
            return false;
        }

        // All four bounds are inclusive on both ends.
        return isGreaterOrEqual(regionPoint.getX(), zoneArea.getMinX())
                && isLessOrEqual(regionPoint.getX(), zoneArea.getMaxX())
                && isGreaterOrEqual(regionPoint.getY(), zoneArea.getMinY())
                && isLessOrEqual(regionPoint.getY(), zoneArea.getMaxY());
    }

    public boolean isInRegion() {
        int[] mapRegions = client.getMapRegions();

        int index = 0;
        while (isLess(index, mapRegions.length)) {
            // The first loaded region that matches ends the scan with true; an empty region array
            // yields false.
            if (intEquals(mapRegions[index], RegionCycle.regionId())) {
                return constants[2] != 0;
            }
            index++;
        }

        return false;
    }

    public boolean isNpcNearbyAvailable() {
        // Unlike hasNearbyNpc, dead NPCs are skipped here.
        return isNotNull(NPCs.getNearest(npc ->
                isZero(npc.isDead() ? 1 : 0) && isNotNull(BandosMinion.fromNpc(npc))));
    }

    public boolean hasNearbyNpc() {
        return isNotNull(NPCs.getNearest(npc ->
                isNotNull(BandosMinion.fromNpc(npc))));
    }

    public boolean hasNearbyObject() {
        // Passes 7 and 43029 to TileObjects.getNearest and reports whether anything was found.
        return isNotNull(TileObjects.getNearest(constants[6], constants[7]));
    }

    public boolean isLocalPlayerInZone() {
        return isInZone(Players.getLocal().getWorldLocation());
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        // Once an NPC is tracked, ticks leave it alone, so a spawn-tracked NPC is not swapped for
        // a nearer one.
        if (isNotNull(trackedNpc)) {
            return;
        }

        NPC npc = NPCs.getNearest(npcNames[constants[3]]);
        if (isNull(npc)) {
            return;
        }

        trackedNpc = new NpcStatus(npc);
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned spawned) {
        // A matching spawn replaces whatever is tracked, even when trackedNpc is already set.
        if (isZero(spawned.getNpc().getName().equals(npcNames[constants[1]]) ? 1 : 0)) {
            return;
        }

        trackedNpc = new NpcStatus(spawned.getNpc());
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned despawned) {
        if (isZero(despawned.getNpc().getName().equals(npcNames[constants[2]]) ? 1 : 0)) {
            return;
        }
        
        // The zone is checked at despawn time; the tick stamp and the clearing below happen
        // whether or not the player is in the zone.
        if (isNonZero(isLocalPlayerInZone() ? 1 : 0)) {
            localDespawnCount += constants[2];
        }

        lastDespawnTick = client.getTickCount();
        trackedNpc = null;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    private static boolean isZero(int x) {
        return x == 0;
    }

    private static boolean isGreaterOrEqual(int a, int b) {
        return a >= b;
    }

    private static boolean isLessOrEqual(int a, int b) {
        return a <= b;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNonZero(int x) {
        return x != 0;
    }

    private static void initNpcNames() {

        npcNames = new String[constants[12]];
        // Each slot uses a different decoder; the two cipher decoders turn any failure into a null
        // slot, while xorDecodeString catches nothing, so an exception there aborts class
        // initialization.
        npcNames[constants[1]] = xorDecodeString("", "");

        npcNames[constants[2]] = decryptBase64WithHashedKey("", "");

        npcNames[constants[3]] = decryptBase64Des("", "");
    }

    /**
     * Hashes the UTF-8 key and uses the whole digest as the secret key, then Base64-decodes the
     * input and decrypts it in one doFinal call. Any exception prints a stack trace and returns
     * null.
     */
    private static String decryptBase64WithHashedKey(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBase64Des(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            // DES keys are 8 bytes, so the digest is truncated to constants[13] (8) bytes.
            byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] decodedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecodeString(String encoded, String key) {
        // The Base64 bytes are decoded as UTF-8 text first, so the XOR below works on chars, not
        // raw bytes.
        encoded = new String(
                Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        
        char[] keyBytes = key.toCharArray();
        int keyIndex = constants[1];
        for (char c : encoded.toCharArray()) {
            // The key repeats cyclically from index 0: with a 3-char key, the fourth char uses
            // key[0] because 3 % 3 is 0.
            decoded.append((char) (c ^ keyBytes[keyIndex++ % keyBytes.length]));
        }

        return String.valueOf(decoded);
    }
}
