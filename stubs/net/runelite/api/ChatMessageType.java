// Stand-in of the client's chat message types.
package net.runelite.api;

public enum ChatMessageType
{
    /**
     * Only one of the real enum's many types.
     */
    GAMEMESSAGE
}
