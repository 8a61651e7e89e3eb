/*
 * Exercises the task library under Robolectric: a TaskCompletionSource completes once, results and
 * failures are read back, listeners run, continuations chain, tokens cancel, and waits can time
 * out. Listeners and continuations added without an executor run only after the main looper is
 * idled, so most tests call idle() between completing a source and asserting. DIRECT runs
 * callbacks synchronously on the thread that completes the task. Listeners tied to an activity are
 * dropped once that activity stops.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Runs each callback at once on the calling thread, so a listener given this executor fires
     * inside setResult and needs no looper turn.
     */
    private static final Executor DIRECT = Runnable::run;

    /**
     * Drains everything queued on the main looper, because the test looper does not run posted
     * work on its own.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void completeOnceAndReadTheState() throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // Reading the result before completion throws IllegalStateException rather than returning
        // null.
        assertThrows(IllegalStateException.class, () -> source.getTask().getResult());
        source.setResult("a");
        // A second setResult throws, while the try- variants report the duplicate by returning
        // false and leave the first value in place.
        assertThrows(DuplicateTaskCompletionException.class, () -> source.setResult("b"));
        assertFalse(source.trySetException(new Exception()));
        assertEquals("a", source.getTask().getResult());

        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        assertTrue(failed.trySetException(new IOException("x")));
        assertFalse(failed.trySetResult("y"));
        assertThrows(DuplicateTaskCompletionException.class, () -> failed.setException(new Exception()));
        // Plain getResult wraps the stored failure in RuntimeExecutionException, while the typed
        // overload below rethrows it directly when it matches the given class.
        RuntimeExecutionException e = assertThrows(RuntimeExecutionException.class, () -> failed.getTask().getResult());
        assertTrue(e.getCause() instanceof IOException);
        assertThrows(IOException.class, () -> failed.getTask().getResult(IOException.class));

        // forResult and forException build tasks that are already complete.
        assertEquals(Integer.valueOf(1), Tasks.forResult(1).getResult());
        assertFalse(Tasks.forException(new Exception()).isSuccessful());
    }

    @Test
    public void listenersRunOnTheirExecutorAndActivityListenersStopWithTheActivity() {
        List<String> calls = new ArrayList<>();
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Task<String> task = source.getTask();
        // One activity is stopped before the task completes and the other keeps running, so the
        // test can show that only the stopped activity's listener is dropped.
        ActivityController<FragmentActivity> stopped = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActivityController<Activity> running = Robolectric.buildActivity(Activity.class).setup();
        task.addOnSuccessListener(r -> calls.add("success " + r));
        task.addOnCompleteListener(DIRECT, t -> calls.add("complete"));
        task.addOnFailureListener(e -> calls.add("failure"));
        task.addOnSuccessListener(stopped.get(), r -> calls.add("stopped activity"));
        task.addOnSuccessListener(running.get(), r -> calls.add("running activity"));
        idle();
        stopped.pause().stop();
        source.setResult("r");
        // Only the DIRECT listener has run so far; the default-executor listeners are still queued
        // on the main looper.
        assertEquals(List.of("complete"), calls);
        idle();
        // After idling, the remaining listeners run in the order they were added, and the listener
        // bound to the stopped activity never fires.
        assertEquals(List.of("complete", "success r", "running activity"), calls);

        List<Exception> failures = new ArrayList<>();
        // On an already-failed task, a DIRECT failure listener fires during registration, and the
        // success listener chained after it is skipped.
        Tasks.forException(new IOException()).addOnFailureListener(DIRECT, failures::add)
                .addOnSuccessListener(DIRECT, r -> calls.add("never"));
        assertTrue(failures.get(0) instanceof IOException);
    }

    @Test
    public void chainsPassResultsFailuresAndCancellation() {
        // continueWith maps 2 to 2 * 3 = 6, and continueWithTask then swaps in a task yielding
        // "v6"; with DIRECT both finish synchronously, so no idle is needed.
        Task<Integer> tripled = Tasks.forResult(2).continueWith(DIRECT, t -> t.getResult() * 3);
        Task<String> chained = tripled.continueWithTask(DIRECT, t -> Tasks.forResult("v" + t.getResult()));
        assertEquals("v6", chained.getResult());
        // Without an executor, onSuccessTask runs its body on the main looper, which is why the
        // test idles before reading "v6!".
        Task<String> onSuccess = chained.onSuccessTask(r -> Tasks.forResult(r + "!"));
        idle();
        assertEquals("v6!", onSuccess.getResult());

        // onSuccessTask skips its body for a failed source and passes the IOException through
        // unchanged.
        Task<String> failed = Tasks.<Integer>forException(new IOException())
                .onSuccessTask(DIRECT, r -> Tasks.forResult("no"));
        assertTrue(failed.getException() instanceof IOException);

        // Cancelling the token ends the source canceled, and both continuations must end canceled
        // too, even though continueWith's function would otherwise have produced 1.
        CancellationTokenSource cancel = new CancellationTokenSource();
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>(cancel.getToken());
        Task<Integer> afterCancel = source.getTask().continueWith(DIRECT, t -> 1);
        Task<String> successAfterCancel = source.getTask().onSuccessTask(DIRECT, r -> Tasks.forResult("no"));
        cancel.cancel();
        idle();
        assertTrue(afterCancel.isCanceled());
        assertTrue(successAfterCancel.isCanceled());
    }

    @Test
    public void tokenCancelsTheSourceTask() {
        CancellationTokenSource cancel = new CancellationTokenSource();
        TaskCompletionSource<String> source = new TaskCompletionSource<>(cancel.getToken());
        List<String> calls = new ArrayList<>();
        source.getTask().addOnCanceledListener(() -> calls.add("canceled"));
        cancel.cancel();
        // The token reports the request at once, while the task's canceled state and its listener
        // are checked only after idling.
        assertTrue(cancel.getToken().isCancellationRequested());
        idle();
        assertTrue(source.getTask().isCanceled());
        assertEquals(List.of("canceled"), calls);
        // A canceled task throws CancellationException from getResult and refuses a late
        // trySetResult with false.
        assertThrows(CancellationException.class, () -> source.getTask().getResult());
        assertFalse(source.trySetResult("late"));
    }

    @Test
    public void awaitCallAndTimeout() throws Exception {
        // A real single-thread executor lets await block the test thread while the callable
        // completes on another thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            assertEquals("x", Tasks.await(Tasks.call(worker, () -> "x")));
            assertEquals("y", Tasks.await(Tasks.call(worker, () -> "y"), 5, TimeUnit.SECONDS));
            // A callable that throws makes await throw ExecutionException wrapping the original
            // IOException.
            ExecutionException e = assertThrows(ExecutionException.class,
                    () -> Tasks.await(Tasks.call(worker, () -> { throw new IOException(); })));
            assertTrue(e.getCause() instanceof IOException);
        } finally {
            // Shutting down in finally stops the worker thread from outliving the test even when
            // an assertion fails.
            worker.shutdown();
        }
        // A source that is never completed leaves its task pending forever, so a 10 ms await ends
        // in TimeoutException.
        Task<String> never = new TaskCompletionSource<String>().getTask();
        assertThrows(TimeoutException.class, () -> Tasks.await(never, 10, TimeUnit.MILLISECONDS));

        // Without an executor, call runs its callable through the main looper, so the result is
        // present only after idle.
        Task<String> onMain = Tasks.call(() -> "main");
        idle();
        assertEquals("main", onMain.getResult());

        // withTimeout fails the wrapped task with TimeoutException once one second of looper time
        // passes without completion.
        Task<String> timedOut = Tasks.withTimeout(never, 1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timedOut.getException() instanceof TimeoutException);
        // When the inner task completes first, advancing two seconds past the deadline keeps its
        // result instead of replacing it with a timeout.
        TaskCompletionSource<String> quick = new TaskCompletionSource<>();
        Task<String> inTime = Tasks.withTimeout(quick.getTask(), 1, TimeUnit.SECONDS);
        quick.setResult("ok");
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("ok", inTime.getResult());
    }
}
