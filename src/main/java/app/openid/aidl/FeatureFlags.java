/*
 * Two mutable global boolean switches, both false until code sets them.
 */
package app.openid.aidl;

public class FeatureFlags {

    public static boolean enabled = false;

    public static boolean verbose = false;
}
