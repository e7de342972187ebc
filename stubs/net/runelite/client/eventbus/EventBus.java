// Stand-in of the client's event bus: hands each event to the @Subscribe methods that take
// its type, in the order they were registered. A subscriber that throws is logged, and the
// others still get the event.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class EventBus
{
    private static final Logger log = Logger.getLogger(EventBus.class.getName());

    private final List<Object> subscribers = new ArrayList<>();

    public void register(Object subscriber)
    {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber)
    {
        subscribers.remove(subscriber);
    }

    public void post(Object event)
    {
        for (Object subscriber : List.copyOf(subscribers))
        {
            // Public methods only: a private @Subscribe method gets no events, unlike on the
            // client's bus.
            for (Method method : subscriber.getClass().getMethods())
            {
                if (method.isAnnotationPresent(Subscribe.class)
                        && method.getParameterTypes()[0].isInstance(event))
                {
                    try
                    {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    }
                    catch (InvocationTargetException | IllegalAccessException e)
                    {
                        Throwable cause = e.getCause() == null ? e : e.getCause();
                        log.warning(subscriber.getClass().getSimpleName() + "." + method.getName() + " failed: " + cause);
                    }
                }
            }
        }
    }
}
