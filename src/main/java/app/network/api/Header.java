/*
 * A read-only name and value pair describing one request header.
 */
package app.network.api;

public interface Header {
    String getName();

    String getValue();
}
