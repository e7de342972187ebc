// Stand-in of the client's rectangle of tiles.
package net.unethicalite.api.coords;

import lombok.Value;

@Value
public class RectangularArea
{
    int minX;
    int minY;
    int maxX;
    int maxY;
}
