// Stand-in of the client's places for an overlay.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
    TOP_LEFT
}
