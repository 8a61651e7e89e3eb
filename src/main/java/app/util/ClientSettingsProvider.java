/*
 * Supplies a ClientSettings object to whoever asks for it.
 */
package app.util;

public interface ClientSettingsProvider {
    ClientSettings getClientSettings();
}
