// Stand-in of the client's widget ids: the inventory and the prayers' buttons.
package net.runelite.api.widgets;

public enum WidgetInfo
{
    INVENTORY(149, 0),
    PRAYER_PROTECT_FROM_MELEE(541, 1),
    PRAYER_PROTECT_FROM_MISSILES(541, 2),
    PRAYER_PROTECT_FROM_MAGIC(541, 3),
    PRAYER_PROTECT_ITEM(541, 4),
    PRAYER_SHARP_EYE(541, 5),
    PRAYER_HAWK_EYE(541, 6),
    PRAYER_EAGLE_EYE(541, 7),
    PRAYER_RIGOUR(541, 8);

    private final int id;

    WidgetInfo(int group, int child)
    {
        this.id = group << 16 | child;
    }

    public int getId()
    {
        return id;
    }
}
