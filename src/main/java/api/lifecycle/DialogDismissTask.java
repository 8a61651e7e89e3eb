/*
 * Cleanup task, run once services finish updating, that marks the helper resolved and closes the
 * updating dialog.
 */
package api.lifecycle;

import android.app.Dialog;

public final class DialogDismissTask extends CleanupTask {
    public final Dialog dialog;
    public final ResolutionTask task;

    public DialogDismissTask(ResolutionTask task, Dialog dialog) {
        super();
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void dismissDialog() {
        // Resolution is reported before the dismissal, and the dismissal happens only if the
        // dialog is still on screen.
        AutoManageHelper.notifyResolved(this.task.helper);
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
