/*
 * Implements a Task whose outcome is set once by the completion methods at the bottom and read by
 * the getters. The completed, exception and result fields are guarded by lock, while canceled is
 * volatile. Every add and continue method wraps its callback in a dispatcher, enqueues it on
 * listeners, then calls notifyListenersIfComplete. Every completion method marks the task done
 * under the lock and drains listeners after releasing it. Activity overloads also register the
 * dispatcher with that activity's TaskStopCallback, so the activity's onStop calls cancel on it.
 */
package app.tasks;

import android.app.Activity;

import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import app.util.Preconditions;

public final class TaskImpl<TResult> extends Task<TResult> {

    /**
     * Set by the first completion call and never cleared.
     */
    @concurrent.GuardedBy("lock")
    public boolean completed;

    /**
     * Non-null only when the task failed; cancellation leaves it null.
     */
    @concurrent.GuardedBy("lock")
    public Exception exception;

    /**
     * Holds the value from setResult or trySetResult, which may be null. The getters return it
     * only when there is no exception and no cancellation.
     */
    @annotation.RecentlyNullable
    @concurrent.GuardedBy("lock")
    public Object result;

    /**
     * Written under lock by trySetCanceled but volatile, so isCanceled can read it without taking
     * the lock.
     */
    public volatile boolean canceled;

    /**
     * Pending dispatchers, drained after each completion and after each registration on an already
     * completed task.
     */
    public final DispatchQueue listeners = new DispatchQueue();

    public final Object lock = new Object();

    @concurrent.GuardedBy("lock")
    public final void checkComplete() {
        // Fails through Preconditions.checkState while the task is pending, so the result getters
        // never return an unset value.
        Preconditions.checkState(completed, "Task is not yet complete");
    }

    @concurrent.GuardedBy("lock")
    public final void checkNotCanceled() {
        if (canceled) {
            throw new CancellationException("Task is already canceled.");
        }
    }

    @concurrent.GuardedBy("lock")
    public final void checkNotComplete() {
        if (completed) {
            // A second setResult or setException throws here instead of overwriting the first
            // outcome. The try methods test completed themselves and return false.
            throw DuplicateTaskCompletionException.of(this);
        }
    }

    // ==== AUX ====

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnFailureListener(@annotation.NonNull OnFailureListener listener) {
        // Overloads without an executor or activity delegate to the executor form, using
        // TaskExecutors.defaultExecutor.
        return addOnFailureListener(TaskExecutors.defaultExecutor, listener);
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnCanceledListener(@annotation.NonNull OnCanceledListener listener) {
        return addOnCanceledListener(TaskExecutors.defaultExecutor, listener);
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnSuccessListener(@annotation.NonNull OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.defaultExecutor, listener);
    }

    @annotation.NonNull
    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(@annotation.NonNull Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(TaskExecutors.defaultExecutor, continuation);
    }

    @annotation.NonNull
    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(@annotation.NonNull Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(TaskExecutors.defaultExecutor, continuation);
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    // ==== TASK ====

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnCanceledListener(@annotation.NonNull Activity activity, @annotation.NonNull OnCanceledListener listener) {
        // The same dispatcher goes into the queue and, through a weak reference, into the
        // activity's stop callback.
        CancelDispatcher cancelListener = new CancelDispatcher(TaskExecutors.defaultExecutor, listener);
        listeners.enqueue(cancelListener);

        TaskStopCallback stopCallback = TaskStopCallback.getOrCreateForActivity(activity);
        stopCallback.addListener(cancelListener);
        // Enqueueing must come first. In this class the queue is drained only by the completion
        // methods and here, so a handler enqueued after this check on an already completed task
        // would never run.
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnCanceledListener(@annotation.NonNull Executor executor, @annotation.NonNull OnCanceledListener listener) {
        listeners.enqueue(new CancelDispatcher(executor, listener));
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnCompleteListener(@annotation.NonNull Activity activity, @annotation.NonNull OnCompleteListener<TResult> listener) {
        LockedListenerDispatcher callback = new LockedListenerDispatcher(TaskExecutors.defaultExecutor, listener);
        listeners.enqueue(callback);

        TaskStopCallback stopCallback = TaskStopCallback.getOrCreateForActivity(activity);
        stopCallback.addListener(callback);
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnCompleteListener(@annotation.NonNull OnCompleteListener<TResult> listener) {
        listeners.enqueue(new LockedListenerDispatcher(TaskExecutors.defaultExecutor, listener));
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnCompleteListener(@annotation.NonNull Executor executor, @annotation.NonNull OnCompleteListener<TResult> listener) {
        listeners.enqueue(new LockedListenerDispatcher(executor, listener));
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnFailureListener(@annotation.NonNull Activity activity, @annotation.NonNull OnFailureListener listener) {
        FailureDispatcher failureListener = new FailureDispatcher(TaskExecutors.defaultExecutor, listener);
        listeners.enqueue(failureListener);

        TaskStopCallback stopCallback = TaskStopCallback.getOrCreateForActivity(activity);
        stopCallback.addListener(failureListener);
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnFailureListener(@annotation.NonNull Executor executor, @annotation.NonNull OnFailureListener listener) {
        listeners.enqueue(new FailureDispatcher(executor, listener));
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnSuccessListener(@annotation.NonNull Activity activity, @annotation.NonNull OnSuccessListener<? super TResult> listener) {
        CancelableSuccessListener callback = new CancelableSuccessListener(TaskExecutors.defaultExecutor, listener);
        listeners.enqueue(callback);

        TaskStopCallback stopCallback = TaskStopCallback.getOrCreateForActivity(activity);
        stopCallback.addListener(callback);
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final Task<TResult> addOnSuccessListener(@annotation.NonNull Executor executor, @annotation.NonNull OnSuccessListener<? super TResult> listener) {
        listeners.enqueue(new CancelableSuccessListener(executor, listener));
        notifyListenersIfComplete();
        return this;
    }

    @annotation.NonNull
    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(@annotation.NonNull Executor executor, @annotation.NonNull Continuation<TResult, TContinuationResult> continuation) {
        // The dispatcher receives the new task, which is returned to the caller still pending.
        TaskImpl<TContinuationResult> task = new TaskImpl<>();
        listeners.enqueue(new ContinuationDispatcher(executor, continuation, task));
        notifyListenersIfComplete();
        return task;
    }

    @annotation.NonNull
    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(@annotation.NonNull Executor executor, @annotation.NonNull Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskImpl<TContinuationResult> task = new TaskImpl<>();
        listeners.enqueue(new ChainedContinuationTask<>(executor, continuation, task));
        notifyListenersIfComplete();
        return task;
    }

    @Override
    public final TResult getResult() {
        // Checks run in order: a pending task fails, a canceled one throws CancellationException,
        // and a stored exception is wrapped. Example: after trySetException(new IOException()),
        // this throws RuntimeExecutionException with the IOException as its cause.
        synchronized (lock) {
            checkComplete();
            checkNotCanceled();
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return (TResult) result;
        }
    }

    @annotation.RecentlyNullable
    @Override
    public final Exception getException() {
        synchronized (lock) {
            // Null while pending, after success and after cancellation.
            return exception;
        }
    }

    @Override
    public final <X extends Throwable> TResult getResult(@annotation.NonNull Class<X> exceptionType) throws X {
        synchronized (lock) {
            checkComplete();
            checkNotCanceled();
            // isInstance is false for a null exception, so a successful task skips both throws.
            // Example: with a stored IOException, getResult(IOException.class) rethrows it
            // directly, while getResult(IllegalStateException.class) wraps it in
            // RuntimeExecutionException.
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return (TResult) result;
        }
    }

    @annotation.NonNull
    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(@annotation.NonNull SuccessContinuation<TResult, TContinuationResult> continuation) {
        Executor executor = TaskExecutors.defaultExecutor;
        TaskImpl<TContinuationResult> task = new TaskImpl<>();
        // ContinuationListener forwards its onSuccess, onFailure and onCanceled callbacks into the
        // returned task.
        listeners.enqueue(new ContinuationListener<>(executor, continuation, task));
        notifyListenersIfComplete();
        return task;
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // A canceled task has no exception, so canceled is checked separately. A completed
            // task with a null result still counts as successful.
            return completed && !canceled && exception == null;
        }
    }

    @annotation.NonNull
    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> task = new TaskImpl<>();
        listeners.enqueue(new ContinuationListener<>(executor, continuation, task));
        notifyListenersIfComplete();
        return task;
    }

    // ==== TASK COMPLETION SOURCE ====

    public final void setResult(@annotation.RecentlyNullable Object result) {
        // The flag and the value are set together under the lock, so readers never see completed
        // true before the result is stored.
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.result = result;
        }
        // The drain runs after the lock is released, so listener code does not run while other
        // threads wait on the lock.
        listeners.drain(this);
    }

    public final void setException(@annotation.NonNull Exception exception) {
        // Null is rejected before locking, so a null argument leaves the task pending.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            checkNotComplete();
            completed = true;
            this.exception = exception;
        }
        listeners.drain(this);
    }

    public final boolean trySetCanceled() {
        // Returns false if any outcome already exists. Otherwise it marks the task both complete
        // and canceled and leaves exception and result null.
        synchronized (lock) {
            if (completed) return false;
            completed = true;
            canceled = true;
        }
        listeners.drain(this);
        return true;
    }

    public final boolean trySetResult(@annotation.RecentlyNullable Object result) {
        // Example: trySetResult(a) then trySetResult(b) returns true and then false, and the
        // result stays a. A second setResult would throw instead.
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
        }
        listeners.drain(this);
        return true;
    }

    public final boolean trySetException(@annotation.NonNull Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (lock) {
            if (completed) return false;
            completed = true;
            this.exception = exception;
        }
        listeners.drain(this);
        return true;
    }

    public final void notifyListenersIfComplete() {
        // Only the completed check is locked; the drain runs outside the lock.
        synchronized (lock) {
            if (!completed) return;
        }
        listeners.drain(this);
    }

}
