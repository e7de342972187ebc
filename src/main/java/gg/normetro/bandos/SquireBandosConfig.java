/*
 * Declares the plug-in's settings in the squirebandos group. Every switch defaults to off, and the
 * range prayer defaults to Rigour. RangePrayer maps each choice to the client prayers that are
 * kept active for it.
 */
package gg.normetro.bandos;

import net.runelite.api.Prayer;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirebandos")
public interface SquireBandosConfig extends Config
{
    @ConfigItem(keyName = "alch", name = "High alch", description = "Casts High Level Alchemy on the loot that is alched")
    default boolean alch()
    {
        return false;
    }

    @ConfigItem(keyName = "useBlowpipe", name = "Use blowpipe", description = "Fights the sergeants with the blowpipe and its special attack")
    default boolean useBlowpipe()
    {
        return false;
    }

    @ConfigItem(keyName = "turnOffRun", name = "Turn off run", description = "Walks while looting")
    default boolean turnOffRun()
    {
        return false;
    }

    @ConfigItem(keyName = "pickupCannon", name = "Pick up cannon", description = "Picks up the cannon before teleporting out")
    default boolean pickupCannon()
    {
        return false;
    }

    @ConfigItem(keyName = "altarTeleport", name = "Altar teleport", description = "Teleports out by the altar")
    default boolean altarTeleport()
    {
        return false;
    }

    /**
     * The value is saved under the constant's name, so a stored HAWK_EYE selects that constant.
     */
    @ConfigItem(keyName = "rangePrayer", name = "Range prayer", description = "The prayer kept up to boost ranged")
    default RangePrayer rangePrayer()
    {
        return RangePrayer.RIGOUR;
    }

    enum RangePrayer
    {
        SHARP_EYE(Prayer.SHARP_EYE),
        HAWK_EYE(Prayer.HAWK_EYE),
        EAGLE_EYE(Prayer.EAGLE_EYE),
        RIGOUR(Prayer.RIGOUR);

        /**
         * The array form lets a choice name several prayers to turn on together; each constant
         * shown passes exactly one.
         */
        private final Prayer[] prayers;

        RangePrayer(Prayer... prayers)
        {
            this.prayers = prayers;
        }

        /**
         * Returns the enum's own array, so callers must read it and not modify it.
         */
        public Prayer[] getPrayers()
        {
            return prayers;
        }
    }
}
