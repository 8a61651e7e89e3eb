/*
 * Keeps named periodic timers in a static map and runs all their callbacks on one shared daemon
 * thread. Callers build an instance with the setters and register it under its tag, which cancels
 * and replaces any earlier timer with that tag. start and stop then look the timer up by tag.
 * Every access to the map and to a timer's future happens under the map's lock.
 */
package timer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Timers by tag: register() keeps (or replaces) a tag's delay, period and callback; start(tag)
 * ticks it from count 0 and stop(tag) ends the ticking but keeps the entry.
 */
public class AudioTimer {

    private static final Map<String, AudioTimer> timers = new HashMap<>();
    /**
     * With a single thread the callbacks of different timers never overlap, and a slow callback
     * delays the others. The daemon flag keeps the thread from holding the JVM open.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "AudioTimer");
        thread.setDaemon(true);
        return thread;
    });

    private String tag;
    private long delay;
    private long period;
    private Result callback;
    private ScheduledFuture<?> future;

    /**
     * Each call makes a new instance that stays unregistered until register.
     */
    public static AudioTimer getInstance() {
        return new AudioTimer();
    }

    public AudioTimer setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AudioTimer setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public AudioTimer setPeriod(long period) {
        this.period = period;
        return this;
    }

    public AudioTimer setCallback(Result callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Set the tag and the callback first: the map is keyed by the tag, and start calls the
     * callback.
     */
    public AudioTimer register() {
        synchronized (timers) {
            AudioTimer old = timers.put(tag, this);
            if (old != null) {
                // Stops the replaced timer's ticking, so two timers under one tag never run at
                // once.
                old.cancel();
            }
        }
        return this;
    }

    public static void start(String tag) {
        synchronized (timers) {
            AudioTimer timer = timers.get(tag);
            if (timer == null) {
                return;
            }
            // Cancelling first makes a repeated start restart the count rather than add a second
            // schedule.
            timer.cancel();
            // A one-element array lets the lambda increment the captured count. Each start gets a
            // fresh one, so ticks go 0, 1, 2 after every start.
            long[] count = {0};
            // scheduleAtFixedRate throws when the period is not above zero. The first tick comes
            // after delay ms and the next ones every period ms; an exception from onTick ends that
            // timer's ticking.
            timer.future = executor.scheduleAtFixedRate(() -> timer.callback.onTick(count[0]++),
                    timer.delay, timer.period, TimeUnit.MILLISECONDS);
        }
    }

    public static void stop(String tag) {
        synchronized (timers) {
            AudioTimer timer = timers.get(tag);
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    private void cancel() {
        if (future != null) {
            // false lets a tick that is already running finish, and clearing future makes a second
            // cancel do nothing.
            future.cancel(false);
            future = null;
        }
    }
}
