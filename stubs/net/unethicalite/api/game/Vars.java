// Stand-in of the client's variable look-up.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars
{
    public static int getBit(int id)
    {
        return Static.getClient().getVarbitValue(id);
    }
}
