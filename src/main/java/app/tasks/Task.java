/*
 * Declares the consumer side of an asynchronous result: listeners for cancellation, completion,
 * failure and success, chaining into new tasks, and queries of the final state. Every add method
 * returns a Task, so calls can be chained. Each listener kind comes in three forms: plain, tied to
 * an Activity, or run on a given Executor.
 */
package app.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The outcome of an asynchronous operation. TaskImpl is the one implementation;
 * TaskCompletionSource completes it.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);

    public abstract Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener);

    /**
     * Tasks.listen registers its blocking waiter through this form and the matching success and
     * failure forms, using a direct executor.
     */
    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    /**
     * The continuation returns a plain value that becomes the new task's result.
     */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation);

    /**
     * Here the continuation returns a Task, and the returned task has that task's result type.
     */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);

    /**
     * The SuccessContinuation receives the result itself rather than this task.
     */
    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation);

    /**
     * Tasks.outcome reads isSuccessful, then isCanceled, and otherwise wraps this exception in an
     * ExecutionException.
     */
    public abstract Exception getException();

    public abstract TResult getResult();

    /**
     * The exception type is a type parameter, so a caller can declare the checked exception it
     * expects to be thrown.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract boolean isCanceled();

    /**
     * Tasks.await skips blocking entirely when this is already true.
     */
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
