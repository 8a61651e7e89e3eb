package imageeditor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fluttercandies.image_editor";
    public static final String BUILD_TYPE = "release";
}
