/*
 * Tests TaskManager directly with small Task classes that record their names in a shared list. A
 * plain Guice injector creates the tasks, and StandInHost supplies the event bus and the ticks.
 * The list and the blocking flag are static because the injector, not the test, builds the tasks,
 * so the tests cannot pass them per-test state.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.StandInHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaskManagerTest
{
    private static final List<String> runs = new ArrayList<>();
    private static boolean blockingActs;

    private final TaskManager manager = new TaskManager();
    private StandInHost host;

    @BeforeEach
    void setUp()
    {
        // Cleared before each test because the static list outlives the test instance.
        runs.clear();
        host = new StandInHost(new Client());
    }

    private void start(Class<?>... types)
    {
        manager.start(Guice.createInjector(), host.getEventBus(), types);
    }

    @Test
    void runsHighestPriorityFirstThenInListOrder()
    {
        // Low is given first but runs last. Insertion places a task after all tasks of equal or
        // higher priority, so High and AlsoHigh keep their given order. Every task acts, so the
        // last one, Low, becomes current.
        start(Low.class, High.class, AlsoHigh.class);
        host.tick();
        assertEquals(List.of("High", "Also high", "Low"), runs);
        assertEquals("Low", manager.getCurrentTask());
    }

    @Test
    void blockingTaskEndsTheTickOnlyWhenItActs()
    {
        // Blocking (priority 5) sits between High (10) and Low (0). When it acts Low is skipped;
        // when it returns false the tick goes on to Low.
        start(Low.class, Blocking.class, High.class);
        blockingActs = true;
        host.tick();
        assertEquals(List.of("High", "Blocking"), runs);
        assertEquals("Blocking", manager.getCurrentTask());

        runs.clear();
        blockingActs = false;
        host.tick();
        assertEquals(List.of("High", "Blocking", "Low"), runs);
    }

    @Test
    void sleepingTaskWaitsItsTicks()
    {
        // Sleeper sleeps 2 ticks on each run, so over five ticks it runs on the first, third and
        // fifth, three runs in all.
        start(Sleeper.class);
        for (int tick = 0; tick < 5; tick++)
        {
            host.tick();
        }
        assertEquals(3, runs.size());
    }

    @Test
    void taskThatThrowsOrCannotBeCreatedIsLeftOut()
    {
        // Broken's constructor throws, so start logs it and leaves it out. Throwing (priority 20)
        // runs and throws; that is logged and the tick goes on. Low becomes current because a
        // throwing task never counts as acting.
        start(Broken.class, Throwing.class, Low.class);
        host.tick();
        assertEquals(List.of("Throwing", "Low"), runs);
        assertEquals("Low", manager.getCurrentTask());
    }

    @Test
    void registeredTaskGetsEventsUntilStopped()
    {
        // The message posted while started is received. After stop the listener is unregistered,
        // so the second message and the tick add nothing.
        start(Listener.class);
        host.getEventBus().post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "hello"));
        manager.stop(host.getEventBus());
        host.getEventBus().post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "again"));
        host.tick();
        assertEquals(List.of("hello"), runs);
    }

    @TaskDesc(name = "Low")
    static class Low extends Task
    {
        @Override
        public boolean run()
        {
            // List.add returns true, so this task and the others like it always count as acting.
            return runs.add("Low");
        }
    }

    @TaskDesc(name = "High", priority = 10)
    static class High extends Task
    {
        @Override
        public boolean run()
        {
            return runs.add("High");
        }
    }

    @TaskDesc(name = "Also high", priority = 10)
    static class AlsoHigh extends Task
    {
        @Override
        public boolean run()
        {
            return runs.add("Also high");
        }
    }

    @TaskDesc(name = "Blocking", priority = 5, blocking = true)
    static class Blocking extends Task
    {
        @Override
        public boolean run()
        {
            runs.add("Blocking");
            // Records that it ran, but acts only when the static flag says so.
            return blockingActs;
        }
    }

    @TaskDesc(name = "Sleeper")
    static class Sleeper extends Task
    {
        @Override
        public boolean run()
        {
            sleep(2);
            return runs.add("Sleeper");
        }
    }

    @TaskDesc(name = "Throwing", priority = 20)
    static class Throwing extends Task
    {
        @Override
        public boolean run()
        {
            runs.add("Throwing");
            throw new IllegalStateException("fails");
        }
    }

    @TaskDesc(name = "Broken", priority = 30)
    static class Broken extends Task
    {
        /**
         * Guice wraps the constructor's exception, which is why start logs the cause when there is
         * one.
         */
        Broken()
        {
            throw new IllegalStateException("cannot be created");
        }

        @Override
        public boolean run()
        {
            return runs.add("Broken");
        }
    }

    /**
     * register = true puts this instance on the event bus, so its handler receives ChatMessage
     * events.
     */
    @TaskDesc(name = "Listener", register = true)
    static class Listener extends Task
    {
        @Subscribe
        public void onChatMessage(ChatMessage message)
        {
            runs.add(message.getMessage());
        }

        @Override
        public boolean run()
        {
            return runs.add("Listener");
        }
    }
}
