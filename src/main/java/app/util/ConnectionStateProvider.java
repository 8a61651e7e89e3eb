/*
 * Reports whether something is connected, as one boolean.
 */
package app.util;

public interface ConnectionStateProvider {
    boolean isConnected();
}
