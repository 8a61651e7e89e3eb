// Stand-in for the platform-services tasks exception of this name, written from this project's callers.
package com.google.android.gms.tasks;

/** Wraps the exception a task failed with, when its result is read. */
public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
