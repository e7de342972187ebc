package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.TaskManager;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

// Base of a plug-in that acts through tasks: starting it creates its tasks and runs them on
// each game tick until it is stopped
public abstract class SquirePlugin extends Plugin
{
    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    @Inject
    private ConfigManager configManager;

    /**
     * One manager for the plug-in's lifetime; stop empties its list so a restart begins afresh.
     */
    private final TaskManager manager = new TaskManager();

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    @Override
    protected void startUp()
    {
        // Tasks are created and registered before onStart, and stopped before onStop.
        manager.start(injector, eventBus, tasks());
        onStart();
    }

    @Override
    protected void shutDown()
    {
        manager.stop(eventBus);
        onStop();
    }

    // Stops the plug-in from inside one of its tasks
    public void forceStop()
    {
        // Goes straight to shutDown, so the tasks are dropped and onStop runs.
        shutDown();
    }

    public TaskManager getManager()
    {
        return manager;
    }

    // The user's setting to draw no panel, off by default
    public boolean isPaintDisabled()
    {
        // Read from group "squire", not the plug-in's own, so every such plug-in shares it; a
        // missing value parses as false.
        return Boolean.parseBoolean(configManager.getConfiguration("squire", "disablePaint"));
    }
}
