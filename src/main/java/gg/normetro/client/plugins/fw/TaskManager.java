package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

// Runs a plug-in's tasks on each game tick, highest priority first
public class TaskManager
{
    private static final Logger log = Logger.getLogger(TaskManager.class.getName());

    private final List<Task> tasks = new ArrayList<>();
    private String currentTask;

    // Creates the tasks through the plug-in's injector and puts them on the event bus;
    // a task that cannot be created is logged and left out
    public void start(Injector injector, EventBus eventBus, Class<?>[] types)
    {
        for (Class<?> type : types)
        {
            // Every type must carry TaskDesc; the ordering and the log line both read it.
            TaskDesc desc = type.getAnnotation(TaskDesc.class);
            try
            {
                // A type that is not a Task fails the cast and is logged like any other failure.
                Task task = (Task) injector.getInstance(type);
                int index = 0;
                // The >= puts a new task after those of equal priority. Given Low(0), High(10),
                // AlsoHigh(10), the list becomes High, AlsoHigh, Low.
                while (index < tasks.size() && describe(tasks.get(index)).priority() >= desc.priority())
                {
                    index++;
                }
                tasks.add(index, task);
                if (desc.register())
                {
                    eventBus.register(task);
                }
            }
            catch (RuntimeException | LinkageError e)
            {
                // Guice wraps a constructor's exception, so its cause is logged when there is one.
                log.warning("Task " + desc.name() + " could not be created: " + (e.getCause() == null ? e : e.getCause()));
            }
        }
        eventBus.register(this);
    }

    public void stop(EventBus eventBus)
    {
        eventBus.unregister(this);
        tasks.forEach(eventBus::unregister);
        tasks.clear();
        // Cleared so nothing shows as current after a stop.
        currentTask = null;
    }

    public String getCurrentTask()
    {
        return currentTask;
    }

    // The awake tasks run in order; the last that acts is the current task, and one that is
    // blocking ends the tick. A task that throws is logged and the others go on
    @Subscribe
    public void onGameTick(GameTick gameTick)
    {
        // Reset each tick, so when no task acts the current task is null.
        currentTask = null;
        for (int index = 0; index < tasks.size(); index++)
        {
            Task task = tasks.get(index);
            TaskDesc desc = describe(task);
            if (task.isAsleep())
            {
                continue;
            }
            try
            {
                // Returning false means nothing was done: the task neither becomes current nor
                // ends the tick.
                if (!task.run())
                {
                    continue;
                }
            }
            catch (RuntimeException | LinkageError e)
            {
                log.warning("Task " + desc.name() + " failed: " + e);
                // A failed task neither becomes current nor blocks, even when marked blocking.
                continue;
            }
            currentTask = desc.name();
            if (desc.blocking())
            {
                return;
            }
        }
    }

    private static TaskDesc describe(Task task)
    {
        // TaskDesc is not marked Inherited, so a subclass without its own annotation gives null
        // here.
        return task.getClass().getAnnotation(TaskDesc.class);
    }
}
