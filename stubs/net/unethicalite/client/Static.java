// Stand-in of the client's static access: the host sets the client that the API reads.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;

public class Static
{
    @Getter
    @Setter
    private static Client client;
}
