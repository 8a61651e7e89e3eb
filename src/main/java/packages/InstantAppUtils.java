/*
 * Reports whether the app runs as an instant app; below Android O it always answers false.
 */
package packages;

import android.content.Context;
import android.os.Build;

public final class InstantAppUtils {

    private InstantAppUtils() {
    }

    public static boolean isInstantApp(Context context) {
        // The short-circuit keeps isInstantApp, which exists only from API level 26, from running
        // on older devices.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().isInstantApp();
    }
}
