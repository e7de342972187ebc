// Stand-in of the client's widget look-up: every widget is loaded.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;

public class Widgets
{
    public static Widget get(WidgetInfo info)
    {
        return new Widget(info);
    }
}
