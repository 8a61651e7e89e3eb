/*
 * Static helpers that read app and device facts and keep ids in the private preferences file
 * PREFS; the synchronized methods share the class lock, so creating an id and writing the entry
 * don't race one another.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.UUID;

/**
 * The app's ids. The device id is made once and kept in preferences; the session id is made once
 * per process. The last entry handed out is kept as the cached one.
 */
public class BaseHelper {
    public static final String PREFS = "core.BaseHelper";
    /**
     * Held only in this process's memory, so a new process gets a new session id.
     */
    public static String sessionId;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String queryAppId(Context context) {
        return context.getPackageName();
    }

    public static synchronized String queryDeviceId(Context context) {
        String id = prefs(context).getString("deviceId", null);
        // apply() writes to disk later, but the in-memory preferences already hold the value, so
        // the next read in this process sees the same id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("deviceId", id).apply();
        }
        return id;
    }

    /**
     * The channel named by the manifest's CHANNEL meta-data, or null.
     */
    public static String queryChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key gives null, and so does a value that isn't a
            // string.
            return info.metaData != null ? info.metaData.getString("CHANNEL") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static synchronized String querySessionId(Context context) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    public static String queryRegion(Context context) {
        // The country comes from the default locale, so it follows the device's settings rather
        // than any network.
        return Locale.getDefault().getCountry();
    }

    /**
     * Forgets the session and the cached entry; the device id stays.
     */
    public static synchronized void resetCache(Context context) {
        sessionId = null;
        // All three entry keys are removed together, so queryCachedEntry, which checks only
        // entryTime, returns null afterwards.
        prefs(context).edit().remove("entryDevice").remove("entrySession").remove("entryTime").apply();
    }

    /**
     * Ids are available once a device id can be made and kept.
     */
    public static boolean checkEnabled(Context context) throws Exception {
        return queryDeviceId(context) != null;
    }

    public static synchronized CacheEntry queryCachedEntry(Context context) {
        SharedPreferences prefs = prefs(context);
        // entryTime alone marks a cached entry; the two id keys are read with null defaults.
        if (!prefs.contains("entryTime")) {
            return null;
        }
        return new CacheEntry(prefs.getString("entryDevice", null), prefs.getString("entrySession", null), prefs.getLong("entryTime", 0));
    }

    /**
     * A new entry for the current ids, which becomes the cached one.
     */
    public static synchronized CacheEntry queryLatestEntry(Context context) {
        // Each call stamps the current time and overwrites the stored entry, so the next
        // queryCachedEntry returns this one.
        CacheEntry entry = new CacheEntry(queryDeviceId(context), querySessionId(context), System.currentTimeMillis());
        prefs(context).edit().putString("entryDevice", entry.deviceId).putString("entrySession", entry.sessionId).putLong("entryTime", entry.timestamp).apply();
        return entry;
    }

    /**
     * The cached entry, or else the latest.
     */
    public static CacheEntry queryFallbackEntry(Context context) {
        // On a first run this creates and stores an entry, so two calls made one after the other
        // return the same timestamp.
        CacheEntry cached = queryCachedEntry(context);
        return cached != null ? cached : queryLatestEntry(context);
    }
}
