/*
 * The private constructor means only this class makes instances, so DEFAULT is the one value.
 */
package options;

/** Options of a client's settings; there are none to set, so every client has the default. */
public final class ClientOptions {
    public static final ClientOptions DEFAULT = new ClientOptions();

    private ClientOptions() {
    }
}
