// Stand-in of the client's panel overlay: a subclass fills panelComponent, and render() draws
// its lines, keeps them as text for the host, and empties it for the next frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.ui.overlay.components.PanelComponent;

@Getter
@Setter
public abstract class OverlayPanel
{
    protected final PanelComponent panelComponent = new PanelComponent();
    private OverlayPosition position;
    private List<String> lines = new ArrayList<>();

    public Dimension render(Graphics2D graphics)
    {
        Dimension size = panelComponent.render(graphics);
        lines = panelComponent.getChildren().stream().map(Object::toString).toList();
        panelComponent.getChildren().clear();
        return size;
    }
}
