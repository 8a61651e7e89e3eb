// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel.util;

/** Network timing and reflective calls. */
public class Utils {
    /** Timeouts are taken as given. */
    public static double getNetworkTimeFactor() {
        return 1.0;
    }

    public static Object invokeStaticMethodThrowException(String className, String method, Class<?>[] types, Object... args)
            throws Exception {
        return Class.forName(className).getMethod(method, types).invoke(null, args);
    }
}
