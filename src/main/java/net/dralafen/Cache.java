/*
 * Declares a string-keyed store of cached HTTP responses; each entry holds validators, times in
 * milliseconds, headers and body bytes.
 */
package net.dralafen;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface Cache {
    void clear();

    CacheEntry get(String key);

    void put(String key, CacheEntry entry);

    void remove(String key);

    class CacheEntry implements Serializable {
        public String etag;
        public long date;
        public long lastModified;
        public long expiresAt;
        public Map<String, List<String>> headers = Collections.emptyMap();

        public byte[] data;

        /**
         * Fresh until the current time passes expiresAt, so an expiresAt of 0 is never fresh.
         */
        public boolean isFresh() {
            return System.currentTimeMillis() <= expiresAt;
        }
    }
}
