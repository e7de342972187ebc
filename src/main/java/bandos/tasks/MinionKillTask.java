package bandos.tasks;

import com.google.inject.Inject;

import gg.normetro.bandos.SquireBandosConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Killing minions")
public class MinionKillTask extends Task {

    private final NpcTracker tracker;
    private final SquireBandosConfig config;

    @Inject
    public MinionKillTask(NpcTracker tracker, SquireBandosConfig config) {
        this.tracker = tracker;
        this.config = config;
    }

    // Encoded strings, decoded once when the class is loaded
    private static final String[] STRINGS = {
            xorDecode("", ""),
            xorDecode("", ""),
            xorDecode("", "")
    };

    @Override
    public boolean run() {
        if (!tracker.isLocalPlayerInZone() || tracker.hasTrackedNpc())
            return false;
        NPC targetMinion = findMinion();
        if (Objects.isNull(targetMinion))
            return false;
        if (Objects.nonNull(Players.getLocal().getInteracting()))
            return false;
        if (config.useBlowpipe()) {
            Item blowpipe = Inventory.getFirst(STRINGS[0]);
            if (Objects.nonNull(blowpipe)) {
                blowpipe.interact(STRINGS[1]);
                return true;
            }

            if (!Combat.isSpecEnabled() && Combat.getSpecEnergy() >= 50 && Combat.getMissingHealth() > 10)
                Combat.toggleSpec();
        }

        targetMinion.interact(STRINGS[2]);
        sleep(2);
        return true;
    }

    private NPC findMinion() {
        NPC targetMinion = NPCs.getNearest(BandosMinion.STEELWILL.getNpcId());
        if (Objects.nonNull(targetMinion) && !targetMinion.isDead())
            return targetMinion;
        targetMinion = NPCs.getNearest(BandosMinion.STRONGSACK.getNpcId());
        if (Objects.nonNull(targetMinion) && !targetMinion.isDead())
            return targetMinion;
        return NPCs.getNearest(npc -> !npc.isDead() && npc.getId() == BandosMinion.GRIMSPIKE.getNpcId());
    }

    private static String xorDecode(String ciphertext, String keyStr) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] key = keyStr.toCharArray();
        int keyIndex = 0;
        for (char c : ciphertext.toCharArray()) {
            out.append((char) (c ^ key[keyIndex % key.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

}
