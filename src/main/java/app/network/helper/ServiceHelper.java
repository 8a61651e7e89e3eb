/*
 * Exposes static lookups of app, device, channel, session and region identifiers and of cached
 * entries, each forwarded directly to BaseHelper. Entry results go through TimedCacheEntry.copyOf,
 * so callers get a fresh TimedCacheEntry, or null when BaseHelper returns none.
 */
package app.network.helper;

import android.content.Context;

import core.BaseHelper;

/**
 * Static accessors delegating to {@link BaseHelper}.
 */
public class ServiceHelper extends BaseHelper {

    public static String getAppId(Context context) {
        return BaseHelper.queryAppId(context);
    }

    public static void clearCache(Context context) {
        BaseHelper.resetCache(context);
    }

    public static String getDeviceId(Context context) {
        return BaseHelper.queryDeviceId(context);
    }

    public static String getChannelId(Context context) {
        return BaseHelper.queryChannelId(context);
    }

    /**
     * Synchronized on the ServiceHelper class, so session lookups through this method run one at a
     * time and share that lock with getLatestEntry.
     */
    public static synchronized String getSessionId(Context context) {
        return BaseHelper.querySessionId(context);
    }

    public static String getRegion(Context context) {
        return BaseHelper.queryRegion(context);
    }

    /**
     * The copy carries device id, session id and timestamp from the source entry.
     */
    public static TimedCacheEntry getCachedEntry(Context context) {
        return TimedCacheEntry.copyOf(BaseHelper.queryCachedEntry(context));
    }

    /**
     * Any exception from BaseHelper.checkEnabled reaches the caller unchanged.
     */
    public static boolean isEnabled(Context context) throws Exception {
        return BaseHelper.checkEnabled(context);
    }

    public static synchronized TimedCacheEntry getLatestEntry(Context context) {
        return TimedCacheEntry.copyOf(BaseHelper.queryLatestEntry(context));
    }

    public static TimedCacheEntry getFallbackEntry(Context context) {
        return TimedCacheEntry.copyOf(BaseHelper.queryFallbackEntry(context));
    }
}
