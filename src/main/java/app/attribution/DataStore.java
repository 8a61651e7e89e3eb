/*
 * Stores per-key install ids in the private preferences file "FM_data", through a
 * CachedKeyValueStore subclass. A put writes through to the preferences with a synchronous commit.
 * If the commit succeeds, later gets are answered from memory. Otherwise they read the preferences
 * again.
 */
package app.attribution;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the install id of the app key in the app's preferences. */
public class DataStore {
    private static final String PREFS = "FM_data";

    public final KeyValueStore store;
    /**
     * Volatile, so a key set on one thread is seen on others. getInstallId takes its key as an
     * argument, though.
     */
    public volatile String appKey;

    public DataStore(KeyValueStore store) {
        this.store = store;
    }

    public static DataStore create(Context context) {
        return new DataStore(new PrefsKeyValueStore(context));
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void putString(String key, String value) {
        store.put(key, value);
    }

    /**
     * A null result means nothing was stored under that key.
     */
    public String getInstallId(String appKey) {
        return store.get(appKey);
    }

    /** Writes through to the preferences, so a value that was stored is served from memory. */
    static final class PrefsKeyValueStore extends CachedKeyValueStore {
        PrefsKeyValueStore(Context context) {
            super(context);
        }

        private SharedPreferences prefs() {
            // MODE_PRIVATE keeps the file readable only by this app.
            return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public String readFromDisk(String key) {
            // Gives null when the key was never stored.
            return prefs().getString(key, null);
        }

        @Override
        public boolean validate(String key, String value) {
            // commit writes synchronously and reports whether the write reached disk. That answer
            // decides whether the cached value is served. apply gives no answer.
            return prefs().edit().putString(key, value).commit();
        }
    }
}
