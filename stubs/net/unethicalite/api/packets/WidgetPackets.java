// Stand-in of the client's widget clicks: records the click on the stand-in client.
package net.unethicalite.api.packets;

import net.runelite.api.widgets.Widget;
import net.unethicalite.client.Static;

public class WidgetPackets
{
    public static void widgetFirstOption(Widget widget)
    {
        Static.getClient().click(widget + ": first option");
    }
}
