/*
 * A dialog click handler that launches a stored intent for a result through an activity, a support
 * fragment or a lifecycle fragment. The three factories differ only in whose
 * startActivityForResult the lambda calls, with the request code fixed when the listener is
 * created. The dialog is dismissed on every click, whatever happens.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

import api.lifecycle.LifecycleFragment;

/** A dialog button that starts an intent for a result, when there is one, then closes the dialog. */
public final class RedirectListener implements DialogInterface.OnClickListener {
    private final Intent intent;
    /**
     * Holds the object that starts the intent and the request code; onClick passes it the intent.
     */
    private final Consumer<Intent> start;

    private RedirectListener(Intent intent, Consumer<Intent> start) {
        this.intent = intent;
        this.start = start;
    }

    public static RedirectListener createForActivity(Activity activity, Intent intent, int requestCode) {
        return new RedirectListener(intent, i -> activity.startActivityForResult(i, requestCode));
    }

    public static RedirectListener createForFragment(Fragment fragment, Intent intent, int requestCode) {
        return new RedirectListener(intent, i -> fragment.startActivityForResult(i, requestCode));
    }

    public static RedirectListener createForLifecycle(LifecycleFragment fragment, Intent intent, int requestCode) {
        return new RedirectListener(intent, i -> fragment.startActivityForResult(i, requestCode));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A null intent starts nothing, but the dialog still closes.
            if (intent != null) {
                start.accept(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("DialogRedirect", "Failed to start resolution intent.", e);
        } finally {
            dialog.dismiss();
        }
    }
}
