// Stand-in for the network SDK class of this name, written from this project's callers.
package anet.channel;

public class AwcnConfig {
    /** There is no remote config launch here. */
    public static boolean isTbNextLaunch() {
        return false;
    }
}
