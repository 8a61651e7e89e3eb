/*
 * Static holder of shared SDK settings. configHolder is volatile, so a reference set on one thread
 * is seen by other threads.
 */
package app.cell;

public final class SdkConfig {
    public static final String sdkVersionTag = "AMAP_SDK_Android_Map_" + "8.1.0";
    public static final String sdkVersionLabel = "AMAP_SDK_Android_Map_" + "8.1.0";
    public static volatile AppConfig configHolder;

    public static float fadeRatio = 0.9f;
    public static String mapKey = "";
}
