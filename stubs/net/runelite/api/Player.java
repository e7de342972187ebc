// Stand-in of the client's Player.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Player extends Actor
{
    private boolean moving;
}
