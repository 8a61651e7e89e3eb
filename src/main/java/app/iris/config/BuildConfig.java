package app.iris.config;

/**
 * Build constants for the Iris method channel plugin.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.agora.iris_method_channel";
    public static final String BUILD_TYPE = "release";
}
