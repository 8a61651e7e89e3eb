/*
 * Volatile statics, so a write on one thread is seen by reads on others.
 */
package idstore;

/** What DeviceIdentity.init found out. */
public final class SdkState {
    public static volatile boolean supported;
    public static volatile boolean initialized;

    private SdkState() {
    }
}
