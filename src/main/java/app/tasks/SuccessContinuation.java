/*
 * Maps a successful result to a follow-on task; may throw.
 */
package app.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    @annotation.NonNull
    Task<TContinuationResult> then(TResult result) throws Exception;
}
