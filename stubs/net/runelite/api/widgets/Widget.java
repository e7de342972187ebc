// Stand-in of an interface widget: it knows only which widget it is.
package net.runelite.api.widgets;

import lombok.Value;

@Value
public class Widget
{
    WidgetInfo info;

    @Override
    public String toString()
    {
        return info.name();
    }
}
