// Stand-in of the client's spell casting: records the cast on the stand-in client.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
    public static void cast(SpellBook.Standard spell)
    {
        Static.getClient().click("cast " + spell);
    }
}
