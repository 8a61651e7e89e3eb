/*
 * An immutable value whose final fields the getters return unchanged; BaseHelper fills timestamp
 * from System.currentTimeMillis, so it is in milliseconds.
 */
package core;

/**
 * A device id and session id as they stood at one time.
 */
public class CacheEntry {
    public final String deviceId;
    public final String sessionId;
    public final long timestamp;

    public CacheEntry(String deviceId, String sessionId, long timestamp) {
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
