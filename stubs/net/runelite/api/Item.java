// Stand-in of an inventory item: interact() records the click on the stand-in client.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item
{
    private int id;
    private String name;
    private int quantity = 1;
    private List<String> actions = new ArrayList<>();

    public int getSlot()
    {
        return Static.getClient().getInventory().indexOf(this);
    }

    public boolean hasAction(Predicate<String> filter)
    {
        return actions.stream().anyMatch(filter);
    }

    public void interact(String action)
    {
        Static.getClient().click(name + ": " + action);
    }

    /**
     * Unlike the client's real item, the menu arguments only go into the recorded text; none is
     * sent.
     */
    public void interact(int identifier, int opcode, int param0, int param1)
    {
        Static.getClient().click(name + ": menu " + identifier + ", " + opcode + ", " + param0 + ", " + param1);
    }
}
