// Stand-in of the client's event for a projectile launched.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Projectile;

@Value
public class ProjectileSpawned
{
    Projectile projectile;
}
