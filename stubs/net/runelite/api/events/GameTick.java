// Stand-in of the client's event posted once a game tick.
package net.runelite.api.events;

public class GameTick
{
}
