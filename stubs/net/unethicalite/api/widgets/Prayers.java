// Stand-in of the client's prayer state.
package net.unethicalite.api.widgets;

import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

public class Prayers
{
    public static boolean isEnabled(Prayer prayer)
    {
        return Static.getClient().getPrayers().contains(prayer);
    }
}
