package app.network.helper;

import core.CacheEntry;

/**
 * Adds nothing beyond CacheEntry, so copyOf just rewraps entries from BaseHelper.
 */
public class TimedCacheEntry extends CacheEntry {

    public TimedCacheEntry(String deviceId, String sessionId, long timestamp) {
        super(deviceId, sessionId, timestamp);
    }

    /**
     * Copies the given entry, or returns null when there is none.
     */
    public static TimedCacheEntry copyOf(CacheEntry source) {
        if (source == null) {
            return null;
        }
        return new TimedCacheEntry(source.getDeviceId(), source.getSessionId(), source.getTimestamp());
    }
}
