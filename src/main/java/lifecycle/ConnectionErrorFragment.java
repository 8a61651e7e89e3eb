/*
 * Ties the resolution of an availability error to an activity and exposes its outcome as a Task.
 * forActivity looks for a helper already registered under TAG on the activity's lifecycle
 * fragment, or creates one, and the constructor registers it there. A helper whose task has
 * already ended gets a fresh source, so each new resolution has a pending task.
 * addConnectionResult hands the error to the base class to resolve. The handleFailure and
 * handleResolved overrides then end the current task, with an ApiException or with null.
 */
package lifecycle;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import api.lifecycle.AutoManageHelper;
import api.lifecycle.LifecycleFragment;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import availability.GoogleApiAvailability;

/** Resolves an availability error through the activity; its task ends when that is done or fails. */
public final class ConnectionErrorFragment extends AutoManageHelper {
    /**
     * The key the helper is registered under on the lifecycle fragment, so a later forActivity
     * finds the same instance.
     */
    private static final String TAG = "GmsAvailabilityHelper";

    /**
     * Not final: forActivity swaps in a new source once the old task is complete, so getTask
     * always refers to the current source.
     */
    private TaskCompletionSource<Void> source = new TaskCompletionSource<>();

    private ConnectionErrorFragment(LifecycleFragment fragment) {
        super(fragment, GoogleApiAvailability.getSharedInstance());
        mLifecycleFragment.addCallback(TAG, this);
    }

    public static ConnectionErrorFragment forActivity(Activity activity) {
        LifecycleFragment fragment = LifecycleCallback.getFragment(activity);
        ConnectionErrorFragment helper = fragment.getCallback(TAG, ConnectionErrorFragment.class);
        if (helper == null) {
            return new ConnectionErrorFragment(fragment);
        }
        // Reusing a completed source would give the next resolution a task that is already done.
        if (helper.source.getTask().isComplete()) {
            helper.source = new TaskCompletionSource<>();
        }
        return helper;
    }

    public void addConnectionResult(ConnectionResult result, int clientId) {
        beginFailureResolution(result, clientId);
    }

    public Task<Void> getTask() {
        return source.getTask();
    }

    @Override
    public void handleFailure(ConnectionResult result, int clientId) {
        // trySetException leaves a task that has already ended with its first outcome. The status
        // carries the error code, the message, the resolution and the ConnectionResult itself.
        source.trySetException(new ApiException(
                new Status(1, result.getErrorCode(), result.getErrorMessage(), result.getResolution(), result)));
    }

    @Override
    public void handleResolved() {
        // The task is Void, so success completes it with null.
        source.trySetResult(null);
    }
}
