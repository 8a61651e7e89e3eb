/*
 * On a click it fetches the pending intent that resolves errorCode and starts it through the given
 * launcher, so the outcome arrives at that launcher's result callback.
 */
package availability;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

/** The error dialog's button when the resolution goes through an activity-result launcher. */
public final class ResolutionClickListener implements DialogInterface.OnClickListener {
    public final GoogleApiAvailability availability;
    public final Activity activity;
    public final int errorCode;
    public final ActivityResultLauncher<IntentSenderRequest> launcher;

    public ResolutionClickListener(GoogleApiAvailability availability, Activity activity, int errorCode,
            ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.availability = availability;
        this.activity = activity;
        this.errorCode = errorCode;
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PendingIntent pendingIntent = availability.getErrorPendingIntent(activity, errorCode, 0);
        // With no pending intent for this error code the click does nothing and no result is
        // delivered.
        if (pendingIntent != null) {
            // The launcher accepts only an IntentSenderRequest, so the pending intent's sender is
            // wrapped rather than started directly.
            launcher.launch(new IntentSenderRequest.Builder(pendingIntent.getIntentSender()).build());
        }
    }
}
