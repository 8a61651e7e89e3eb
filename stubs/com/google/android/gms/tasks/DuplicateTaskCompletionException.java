// Stand-in for the platform-services tasks exception of this name, written from this project's callers.
package com.google.android.gms.tasks;

import app.tasks.Task;

/** Thrown when a task that has already ended is completed again. */
public final class DuplicateTaskCompletionException extends IllegalStateException {

    private DuplicateTaskCompletionException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Takes this project's app.tasks.Task, unlike the library's method, which takes
     * com.google.android.gms.tasks.Task.
     */
    public static IllegalStateException of(Task<?> task) {
        if (!task.isComplete()) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        }
        Exception failure = task.getException();
        String outcome = failure != null ? "failure"
                : task.isSuccessful() ? "result " + task.getResult()
                : task.isCanceled() ? "cancellation" : "unknown issue";
        return new DuplicateTaskCompletionException("Complete with: " + outcome, failure);
    }
}
