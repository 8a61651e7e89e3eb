/*
 * Maps a completed task, rather than its result, to a new value, and may throw.
 */
package app.tasks;

import annotation.NonNull;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(@NonNull Task<TResult> task) throws Exception;
}
