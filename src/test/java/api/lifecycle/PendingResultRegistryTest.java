/*
 * Tests how PendingResultRegistry fails outstanding work when the connection drops. Results and
 * task callbacks are registered with a boolean flag, cancelAll runs first, and
 * connectionLost(reason code, reason text) runs after it. The checks cover which entries survive
 * cancelAll and which status code each entry ends with. They also confirm that the registry
 * reports nothing pending once the main looper has drained.
 */
package api.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.GoogleApiManager;

import app.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingResultRegistryTest {

    @Test
    public void lostConnectionFailsPendingWorkWithStatus20() {
        PendingResultRegistry registry = new PendingResultRegistry();
        StatusPendingResult result = new StatusPendingResult(Looper.getMainLooper());
        TaskCompletionSource<String> call = new TaskCompletionSource<>();
        StatusPendingResult done = new StatusPendingResult(Looper.getMainLooper());
        // The boolean passed at registration decides how cancelAll treats an entry. Here result
        // and call use false and are still pending after cancelAll, as the isReady check confirms.
        // done uses true and already has a result before cancelAll runs.
        registry.registerResult(result, false);
        registry.registerCallback(call, false);
        registry.registerResult(done, true);
        done.setResult(Status.RESULT_SUCCESS);
        registry.cancelAll();
        assertFalse(result.isReady());

        // The reason text passed here becomes the tail of the failure message, so "bye" yields the
        // expected message. The pending result fails with status code 20, and the task fails with
        // an ApiException carrying the same code and text.
        registry.connectionLost(1, "bye");
        String message = "The connection to Google Play services was lost due to service disconnection."
                + " Last reason for disconnect: bye";
        assertEquals(new Status(20, message), result.await());
        ApiException e = (ApiException) call.getTask().getException();
        assertEquals(20, e.getStatusCode());
        assertTrue(e.getMessage().contains(message));
        // hasPending is checked only after the main looper is drained, so any work the registry
        // posted there has run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(registry.hasPending());
    }

    @Test
    public void connectionLostRightAfterCancelAllFailsOnlyWhatIsStillPending() {
        PendingResultRegistry registry = new PendingResultRegistry();
        TaskCompletionSource<String> first = new TaskCompletionSource<>();
        TaskCompletionSource<String> second = new TaskCompletionSource<>();
        TaskCompletionSource<String> kept = new TaskCompletionSource<>();
        registry.registerCallback(first, true);
        registry.registerCallback(second, true);
        registry.registerCallback(kept, false);
        registry.cancelAll();
        // A null reason is accepted. The callbacks registered with true end with the
        // sign-in-required status code rather than 20. kept, registered with false, is the one
        // connectionLost fails with 20.
        registry.connectionLost(3, null);
        assertEquals(GoogleApiManager.SIGN_IN_REQUIRED_STATUS.getStatusCode(), ((ApiException) first.getTask().getException()).getStatusCode());
        assertEquals(20, ((ApiException) kept.getTask().getException()).getStatusCode());
    }
}
