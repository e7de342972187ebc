package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Describes a task: its name, its place in a tick (highest priority first), whether acting
// ends the tick for the tasks below it, and whether it gets the event bus's events
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
    /**
     * Shown as the current task and used in log lines.
     */
    String name();

    /**
     * Tasks of equal priority run in the order their classes were given.
     */
    int priority() default 0;

    boolean blocking() default false;

    boolean register() default false;
}
