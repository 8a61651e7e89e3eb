/*
 * Holds a process-wide scheduler factory. getFactory installs a DefaultSchedulerFactory on first
 * use and returns that same instance afterwards. Because the field is public, a factory assigned
 * before that first call is used instead.
 */
package app.scheduling;

import annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

import app.annotations.KeepMarker;

@Deprecated
@KeepMarker
public class SchedulerProvider {

    public static SchedulerFactory factory;

    public interface SchedulerFactory {

        @Deprecated
        @NonNull
        @KeepMarker
        ScheduledExecutorService createScheduler();
    }

    @Deprecated
    @NonNull
    @KeepMarker
    public static synchronized SchedulerProvider.SchedulerFactory getFactory() {
        if (factory == null) {
            factory = new DefaultSchedulerFactory();
        }

        return factory;
    }
}
