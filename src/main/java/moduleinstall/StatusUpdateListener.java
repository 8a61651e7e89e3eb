/*
 * Callback that takes a ModuleInstallStatusUpdate; a ModuleInstallRequest carries one, optionally
 * with an executor.
 */
package moduleinstall;

import annotation.NonNull;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public interface StatusUpdateListener {
    void onStatusUpdate(@NonNull ModuleInstallStatusUpdate moduleInstallStatusUpdate);
}
