// Stand-in of the client's panel title; a null text is drawn as empty.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class TitleComponent
{
    Color color;
    String text;

    @Override
    public String toString()
    {
        return text == null ? "" : text;
    }
}
