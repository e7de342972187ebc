// Stand-in of the client's event for an actor's new animation.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class AnimationChanged
{
    Actor actor;
}
