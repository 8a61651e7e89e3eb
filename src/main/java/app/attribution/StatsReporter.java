package app.attribution;

import android.content.Context;

/**
 * Keeps event records in an EventCache and uploads them: each upload sends up to 300 records to
 * /stats/events and drops them once the server took them. Foreground time is one such event.
 */
public class StatsReporter implements DurationReporter {
    public static final String DURATION_EVENT = "duration";

    public final EventCache cache;

    public StatsReporter(EventCache cache) {
        this.cache = cache;
    }

    public static StatsReporter create(Context context) {
        return new StatsReporter(new EventCache(context, "FM_events"));
    }

    public synchronized void add(EventRecord record) {
        cache.add(record);
    }

    @Override
    public void report(long seconds) {
        add(new EventRecord(DURATION_EVENT, seconds, null, null));
    }

    /** Sends what is cached; true when the server took it or there was nothing to send. */
    public synchronized boolean upload(StatsClient client) {
        if (cache.isEmpty()) {
            return true;
        }
        ApiResult result = client.sendEvents(cache.drainBackup());
        if (result instanceof ApiResponse && ((ApiResponse) result).getCode() == 0) {
            cache.trimBackup();
            return true;
        }
        return false;
    }
}
