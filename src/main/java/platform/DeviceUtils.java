/*
 * Detects watch devices and whether the store package is installed on them.
 */
package platform;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceUtils {

    private static final String STORE_PACKAGE = "com.android.vending";

    private DeviceUtils() {
    }

    public static boolean isWear(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    /**
     * Anything but a watch gives false. On a watch, getPackageInfo succeeds only when the store
     * package is installed, so NameNotFoundException means it is missing and the answer is true.
     */
    public static boolean isWearWithoutPlayStore(Context context) {
        if (!isWear(context)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
