/*
 * Default scheduler factory: each createScheduler call runs ExecutorHooks.beforeCreate and then
 * builds a new single-thread scheduled pool.
 */
package app.scheduling;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import concurrent.ExecutorHooks;

public final class DefaultSchedulerFactory implements SchedulerProvider.SchedulerFactory {

    @Override
    public final ScheduledExecutorService createScheduler() {
        ExecutorHooks.beforeCreate();

        // The wrapper hides the pool's configuration methods, so callers cannot cast it back and
        // change the thread count.
        return Executors.unconfigurableScheduledExecutorService(
                Executors.newScheduledThreadPool(1));
    }
}
