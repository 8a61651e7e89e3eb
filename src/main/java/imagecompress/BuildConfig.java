package imagecompress;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fluttercandies.flutter_image_compress";
    public static final String BUILD_TYPE = "release";
}
