// Stand-in of the client's panel line, a label and its value; a null text is drawn as empty.
package net.runelite.client.ui.overlay.components;

import java.util.Objects;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LineComponent
{
    String left;
    String right;

    @Override
    public String toString()
    {
        return Objects.toString(left, "") + ": " + Objects.toString(right, "");
    }
}
