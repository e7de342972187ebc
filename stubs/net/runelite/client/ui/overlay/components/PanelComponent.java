// Stand-in of the client's panel: draws its children one line each, inside its border.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PanelComponent
{
    private static final int LINE_HEIGHT = 16;

    private final List<Object> children = new ArrayList<>();
    private Rectangle border = new Rectangle();

    public Dimension render(Graphics2D graphics)
    {
        int y = border.y;
        for (Object child : children)
        {
            y += LINE_HEIGHT;
            graphics.setColor(child instanceof TitleComponent ? ((TitleComponent) child).getColor() : Color.WHITE);
            graphics.drawString(child.toString(), border.x, y);
        }
        return new Dimension(200, y + border.height);
    }
}
