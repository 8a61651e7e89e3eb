/*
 * A KeyValueStore that keeps nothing: get always returns null and put discards its input.
 */
package app.attribution;

public class NoOpKeyValueStore implements KeyValueStore {
    @Override
    public String get(String key) {
        return null;
    }

    @Override
    public void put(String key, String value) {
    }
}
