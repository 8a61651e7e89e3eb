/*
 * Subclasses must implement dismissDialog, while onPackageMissing does nothing unless it is
 * overridden.
 */
package api.lifecycle;

/** Told when the platform-services package is installed again, or at once when it is missing. */
public abstract class CleanupTask {

    public abstract void dismissDialog();

    public void onPackageMissing() {
    }
}
