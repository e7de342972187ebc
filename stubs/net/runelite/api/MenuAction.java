// Stand-in of the client's menu actions: the one the plug-in sends.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum MenuAction
{
    /**
     * Only one constant here; the real enum has many.
     */
    WIDGET_TARGET_ON_WIDGET(58);

    private final int id;
}
