/*
 * Tests the result plumbing built around PendingResult: the PendingResults factories, then()
 * chains of ResultTransform, BatchPendingResult aggregation, and the ResultCallbacks and
 * ResolvingResultCallback routing. Callbacks are delivered through the main looper, so each test
 * drains it with idle() before asserting on what was recorded. StatusPendingResult stands in for a
 * result that is completed, canceled or timed out by hand.
 */
package api.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import api.lifecycle.StatusPendingResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PendingResultsTest {

    /**
     * Callbacks set on results are delivered via the main looper, so tests call this before
     * checking what was delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void factoriesGiveCanceledImmediateAndWrappedResults() {
        // createPending gives a result that is already canceled, and its await returns code 16
        // without blocking.
        PendingResult<Status> pending = PendingResults.createPending();
        assertTrue(pending.isCanceled());
        assertEquals(16, pending.await().getStatusCode());

        Status canceled = new Status(16);
        // immediateResult hands back the very Status instance it was given. It rejects a code-0
        // status with IllegalArgumentException.
        assertSame(canceled, PendingResults.immediateResult(canceled).await());
        assertThrows(IllegalArgumentException.class, () -> PendingResults.immediateResult(new Status(0)));

        Status failed = new Status(13);
        List<Status> delivered = new ArrayList<>();
        // immediateFailure likewise refuses a successful status. The failure reaches the callback
        // only after idle() runs.
        PendingResults.immediateFailure(failed, null).setResultCallback(delivered::add);
        assertThrows(IllegalArgumentException.class, () -> PendingResults.immediateFailure(Status.RESULT_SUCCESS, null));
        idle();
        assertEquals(List.of(failed), delivered);

        // wrapResult is ready at once and await2 returns an equal status. awaitWithTimeout with a
        // zero timeout still returns a stored code, here 7.
        PendingResultImpl<Status> wrapped = PendingResults.wrapResult(new Status(0, "ok"));
        assertTrue(wrapped.isReady());
        assertEquals(new Status(0, "ok"), wrapped.await2());
        assertTrue(PendingResults.immediateStatus(new Status(7)).awaitWithTimeout(0, TimeUnit.MILLISECONDS).getStatusCode() == 7);

        // A StatusPendingResult that never receives a result gives up after 1 ms and then reports
        // code 15.
        StatusPendingResult never = new StatusPendingResult(Looper.getMainLooper());
        assertEquals(15, never.awaitWithTimeout(1, TimeUnit.MILLISECONDS).getStatus().getStatusCode());
    }

    /**
     * Builds a transform that answers with an immediate status when next succeeds or has code 7,
     * and through failedResult for any other code.
     */
    static ResultTransform<Status, Status> answering(Status next) {
        return new ResultTransform<Status, Status>() {
            @Override public PendingResult<Status> transform(Status r) {
                return next.isSuccess() || next.getStatusCode() == 7 ? PendingResults.immediateStatus(next) : failedResult(next);
            }
        };
    }

    @Test
    public void thenChainsTransformsAndTheirFailures() {
        List<String> calls = new ArrayList<>();
        ResultCallbacks<Status> record = new ResultCallbacks<Status>() {
            @Override public void onSuccess(Status r) { calls.add("success " + r); }
            @Override public void onFailure(Status s) { calls.add("failure " + s.getStatusCode()); }
        };
        // Three chains run here. In the first, code 7 comes back as an immediate status yet still
        // reaches onFailure. In the second, two successful transforms pass through to the final
        // "two" status. In the third, code 8 fails the first step, so the "never" status is never
        // reported as a success.
        PendingResults.immediateStatus(Status.RESULT_SUCCESS).then(answering(new Status(7))).addCallback(record);
        PendingResults.wrapResult(Status.RESULT_SUCCESS).then(answering(new Status(0, "one")))
                .then(answering(new Status(0, "two"))).addCallback(record);
        PendingResults.immediateStatus(Status.RESULT_SUCCESS).then(answering(new Status(8)))
                .then(answering(new Status(0, "never"))).addCallback(record);
        idle();
        // Delivery order across independent chains is not fixed, so the recorded lines are sorted
        // before comparing.
        assertEquals(List.of("failure 7", "failure 8", "success " + new Status(0, "two")), calls.stream().sorted().toList());
    }

    @Test
    public void batchReportsAllOkSomeFailedOrCanceled() {
        // The Builder accepts a null argument here. Each add returns a token, which the finished
        // BatchResult later trades for that member's own result through take.
        BatchPendingResult.Builder builder = new BatchPendingResult.Builder(null);
        BatchResultToken<Status> first = builder.add(PendingResults.immediateStatus(Status.RESULT_SUCCESS));
        StatusPendingResult later = new StatusPendingResult(Looper.getMainLooper());
        builder.add(later);
        BatchPendingResult batch = builder.build();
        // The batch stays unready while any member is unready. Once later gets code 0, await
        // returns a batch status of 0.
        assertFalse(batch.isReady());
        later.setResult(new Status(0));
        BatchResult result = batch.await();
        assertEquals(0, result.getStatus().getStatusCode());
        assertEquals(Status.RESULT_SUCCESS, result.take(first));

        BatchPendingResult.Builder failing = new BatchPendingResult.Builder(null);
        failing.add(PendingResults.immediateStatus(new Status(8)));
        failing.add(PendingResults.immediateStatus(Status.RESULT_SUCCESS));
        // One failed member, here code 8, makes the whole batch report code 13 even though the
        // other member succeeded.
        assertEquals(13, failing.build().await().getStatus().getStatusCode());

        BatchPendingResult.Builder canceling = new BatchPendingResult.Builder(null);
        StatusPendingResult member = new StatusPendingResult(Looper.getMainLooper());
        canceling.add(member);
        canceling.add(PendingResults.immediateStatus(Status.RESULT_SUCCESS));
        BatchPendingResult canceledBatch = canceling.build();
        // Canceling a single member after build marks the whole batch as canceled.
        member.cancel();
        assertTrue(canceledBatch.isCanceled());
    }

    @Test
    public void callbacksRouteSuccessFailureAndResolution() {
        List<String> calls = new ArrayList<>();
        // A result type that is also Releasable, so the test can see whether ResultCallbacks
        // releases it.
        class Released extends BooleanStatusResult implements Releasable {
            Released(Status s) { super(s, false); }
            @Override public void release() { calls.add("released"); }
        }
        ResultCallbacks<Released> callbacks = new ResultCallbacks<Released>() {
            @Override public void onSuccess(Released r) { calls.add("success"); }
            @Override public void onFailure(Status s) { calls.add("failure " + s.getStatusCode()); }
        };
        callbacks.onResult(new Released(Status.RESULT_SUCCESS));
        callbacks.onResult(new Released(new Status(8)));
        // onResult routes by status: a success goes to onSuccess, and a failure goes to onFailure
        // with its status. Only the failed Releasable result is released, and that happens after
        // onFailure.
        assertEquals(List.of("success", "failure 8", "released"), calls);

        Activity activity = Robolectric.setupActivity(Activity.class);
        // 9 is the request code the callback must use when it launches a resolution.
        ResolvingResultCallback<Status> resolving = new ResolvingResultCallback<Status>(activity, 9) {
            @Override public void onSuccess(Status r) { calls.add("resolving success"); }
            @Override public void onUnresolvedFailure(Status s) { calls.add("unresolved " + s.getStatusCode()); }
        };
        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        // A failed status that carries a PendingIntent, code 6 here, is resolved by starting the
        // intent for result on the activity rather than going to onUnresolvedFailure. A failure
        // without one, code 13, goes to onUnresolvedFailure.
        resolving.onResult(new Status(1, 6, null, intent, null));
        resolving.onResult(new Status(13));
        assertEquals("unresolved 13", calls.get(calls.size() - 1));
        assertFalse(calls.contains("unresolved 6"));
        // Exactly one activity was started for result, and it used request code 9.
        assertEquals(9, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
