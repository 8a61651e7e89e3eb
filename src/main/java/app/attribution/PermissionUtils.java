/*
 * Checks and requests runtime permissions for the current process. Below API 23 (M), where no
 * runtime grants exist, every permission counts as granted.
 */
package app.attribution;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below M this does nothing. Results arrive through the activity's permission callback
        // with the same requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasPermission(Context context, String permissionName) {
        // A null name counts as granted, so callers never fail on an absent permission name.
        if (permissionName == null) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks this process's own pid and uid, so the answer reflects the running app's
            // grants.
            return context.checkPermission(permissionName,
                    Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
