package gg.normetro.client.plugins.fw;

import net.unethicalite.client.Static;

public abstract class Task
{
    /**
     * Stays 0 until sleep is called, so a task is awake until it first sleeps.
     */
    private int wakeTick;

    // Acts on the game when it has something to do, and answers whether it did
    public abstract boolean run();

    // The task is not run again until that many game ticks have passed
    protected void sleep(int ticks)
    {
        // Called at tick 10 with 2, the task is skipped on ticks 10 and 11 and runs on 12.
        wakeTick = Static.getClient().getTickCount() + ticks;
    }

    boolean isAsleep()
    {
        return Static.getClient().getTickCount() < wakeTick;
    }
}
