/*
 * Buffers event records in an EventCache, and uploads them through a StatsClient on
 * SdkCore.primaryExecutor. start stores the client and config, and may start a repeating timer on
 * the main looper. Before start, add only caches records, because uploadLater needs a client. All
 * public methods that touch the cache are synchronized on this reporter.
 */
package app.attribution;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps event records in an EventCache and uploads them: each upload sends up to 300 records to
 * /stats/events and drops them once the server took them. Foreground time is one such event. Once started, it
 * uploads on the SDK's pool every reportPeriod seconds and when the cache is full, while event stats are enabled.
 */
public class StatsReporter implements DurationReporter {
    /**
     * Used as the event name for foreground time reported through DurationReporter.
     */
    public static final String DURATION_EVENT = "duration";

    public final EventCache cache;
    public StatsClient client;
    public StatsConfig config;

    public StatsReporter(EventCache cache) {
        this.cache = cache;
    }

    public static StatsReporter create(Context context) {
        return new StatsReporter(new EventCache(context, "FM_events"));
    }

    public synchronized void add(EventRecord record) {
        cache.add(record);
        // A full cache triggers an upload right away instead of waiting for the next period.
        if (cache.isFull()) {
            uploadLater();
        }
    }

    public synchronized void start(StatsClient client, StatsConfig config) {
        this.client = client;
        this.config = config;
        Long period = config.getReportPeriod();
        // A null or non-positive period starts no timer, which leaves only uploads triggered by a
        // full cache.
        if (period != null && period > 0) {
            // The main-looper handler only schedules the ticks. Each upload runs on the executor,
            // off the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadLater();
                    // Reposts itself each tick, so a period of 60 gives uploads at 60 s, 120 s,
                    // and so on. Nothing stops the chain once it starts.
                    handler.postDelayed(this, period * 1000);
                }
            }, period * 1000);
        }
    }

    public synchronized void uploadLater() {
        // start always sets config together with client, and it calls config.getReportPeriod, so a
        // non-null client means config is non-null too.
        if (client != null && config.isEventStatsEnabled()) {
            // The upload takes the reporter's lock again on the executor thread, so it waits for
            // any add or start in progress.
            SdkCore.primaryExecutor.execute(() -> upload(client));
        }
    }

    @Override
    public void report(long seconds) {
        // The seconds become the event's value, with no extra and no params.
        add(new EventRecord(DURATION_EVENT, seconds, null, null));
    }

    /** Sends what is cached; true when the server took it or there was nothing to send. */
    public synchronized boolean upload(StatsClient client) {
        if (cache.isEmpty()) {
            return true;
        }
        // drainBackup and trimBackup work as a pair. The records sent are removed only after the
        // server accepts them, so a failed upload keeps them for the next try.
        ApiResult result = client.sendEvents(cache.drainBackup());
        if (result instanceof ApiResponse && ((ApiResponse) result).getCode() == 0) {
            cache.trimBackup();
            return true;
        }
        // The scheduled and full-cache callers ignore this result, so a failure only waits for the
        // next trigger.
        return false;
    }
}
