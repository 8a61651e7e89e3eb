/*
 * Returns the context's own PackageManager, with no object wrapped around it.
 */
package packages;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageManagerUtils {

    private PackageManagerUtils() {
    }

    public static PackageManager getWrapper(Context context) {
        return context.getPackageManager();
    }
}
