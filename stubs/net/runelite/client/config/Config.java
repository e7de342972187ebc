// Stand-in of the client's base of a settings interface.
package net.runelite.client.config;

public interface Config
{
}
