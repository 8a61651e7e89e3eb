/*
 * Main-thread step that chooses how to resolve one pending failure for an AutoManageHelper. When
 * the helper is started it tries, in order, the result's own resolution activity, then an error
 * dialog from availability, then an updating dialog for error 18, and otherwise reports the
 * failure. The request codes 1 and 2 it uses are the ones AutoManageHelper.onActivityResult
 * matches.
 */
package api.lifecycle;

import annotation.MainThread;

import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

import app.util.Preconditions;
import availability.GoogleApiAvailability;

public final class ResolutionTask implements Runnable {
    public final AutoManageHelper helper;
    public final ResolutionHolder holder;

    public ResolutionTask(AutoManageHelper helper, ResolutionHolder holder) {
        this.helper = helper;
        this.holder = holder;
    }

    @Override
    @MainThread
    public final void run() {
        // When stopped, nothing happens and the holder stays in the helper's slot, so no new
        // failure can take its place until something clears it.
        if (this.helper.started) {
            ConnectionResult connectionResult = this.holder.getConnectionResult();
            if (connectionResult.hasResolution()) {
                // Request code 1 makes onActivityResult treat RESULT_OK as resolved and
                // RESULT_CANCELED as failed.
                this.helper.mLifecycleFragment.startActivityForResult(GoogleApiActivity.createIntent(this.helper.getActivity(), Preconditions.checkNotNull(connectionResult.getResolution()), this.holder.getClientId(), false), 1);
            } else if (this.helper.apiAvailability.getErrorResolutionIntent(this.helper.getActivity(), connectionResult.getErrorCode(), null) != null) {
                // Request code 2 makes onActivityResult check availability again; the helper is
                // passed as the listener, so cancelling the dialog reports failure through
                // onCancel.
                this.helper.apiAvailability.showErrorDialogForConnection(this.helper.getActivity(), this.helper.mLifecycleFragment, connectionResult.getErrorCode(), 2, this.helper);
            } else if (connectionResult.getErrorCode() == 18) {
                // Error 18: services are updating; show a dialog and wait for the update to finish.
                Dialog createUpdatingDialog = this.helper.apiAvailability.createUpdatingDialog(this.helper.getActivity(), this.helper);
                GoogleApiAvailability apiAvailability = this.helper.apiAvailability;
                // DialogDismissTask later marks the helper resolved and closes this dialog.
                apiAvailability.createPackageMonitor(this.helper.getActivity().getApplicationContext(), new DialogDismissTask(this, createUpdatingDialog));
            } else {
                AutoManageHelper.notifyFailure(this.helper, connectionResult, this.holder.getClientId());
            }
        }
    }
}
