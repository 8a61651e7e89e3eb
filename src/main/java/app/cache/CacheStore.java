/*
 * Stores small strings in the private preferences file "cache_store" through static helpers that
 * each take a context.
 */
package app.cache;

import android.content.Context;

/** Small values the cache keeps between runs, in the app's preferences. */
public final class CacheStore {
    private static final String PREFS = "cache_store";

    private CacheStore() {
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right afterwards sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        // Gives null when the key was never stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
