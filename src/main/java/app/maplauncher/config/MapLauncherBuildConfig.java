package app.maplauncher.config;

/**
 * Build constants for the map launcher plugin.
 */
public final class MapLauncherBuildConfig {
    /**
     * Static final primitives and Strings are inlined into callers at compile time, so edits need
     * callers rebuilt.
     */
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.map_launcher";
    public static final String BUILD_TYPE = "release";
}
