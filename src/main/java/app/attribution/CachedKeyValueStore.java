/*
 * Keeps one value in memory for a disk-backed key-value store, and lets a subclass decide through
 * validate whether that value may be served. The subclass supplies readFromDisk and validate. Put
 * sets the memory value, and get returns it only while the last validate succeeded. Both methods
 * are synchronized and the fields are volatile, so only one get or put runs at a time.
 */
package app.attribution;

import android.content.Context;

public abstract class CachedKeyValueStore implements KeyValueStore {
    public Context context;
    /**
     * A single slot, not one per key: get returns it for any key while the cache is valid.
     */
    public volatile String cachedValue = null;
    /**
     * Set only by put, from validate's answer.
     */
    public volatile boolean hasValidCache = false;

    public abstract String readFromDisk(String key);

    public abstract boolean validate(String key, String value);

    public CachedKeyValueStore(Context context) {
        this.context = context;
    }

    @Override
    public synchronized String get(String key) {
        // Memory is served only after the last put passed validate. Otherwise every get goes to
        // disk.
        return !this.hasValidCache ? readFromDisk(key) : this.cachedValue;
    }

    @Override
    public synchronized void put(String key, String value) {
        // Null values are ignored. A value that fails validate is still kept in memory but not
        // served, so get falls back to disk.
        if (value != null) {
            // A value that is already cached and served skips validate, so repeating the same put
            // causes no second write.
            if (this.hasValidCache) {
                if (value.equals(this.cachedValue)) {
                    return;
                }
            }
            if (validate(key, value)) {
                this.hasValidCache = true;
            } else {
                this.hasValidCache = false;
            }
            this.cachedValue = value;
        }
    }
}
