// Stand-in of the client's prayers: the protections, Protect Item and the range prayers.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

public enum Prayer
{
    PROTECT_FROM_MELEE, PROTECT_FROM_MISSILES, PROTECT_FROM_MAGIC, PROTECT_ITEM,
    SHARP_EYE, HAWK_EYE, EAGLE_EYE, RIGOUR;

    public WidgetInfo getWidgetInfo()
    {
        return WidgetInfo.valueOf("PRAYER_" + name());
    }
}
