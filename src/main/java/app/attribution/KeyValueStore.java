/*
 * Maps string keys to string values. CachedKeyValueStore implements it with one value kept in
 * memory and a disk fallback.
 */
package app.attribution;

public interface KeyValueStore {
    String get(String key);

    void put(String key, String value);
}
