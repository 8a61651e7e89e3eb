/*
 * A read-only key and value pair, used for request parameters.
 */
package app.network.api;

public interface KeyValue {
    String getKey();

    String getValue();
}
