/*
 * Helpers that complete a TaskCompletionSource from a Status: a successful status sets the result,
 * and any other status sets an exception built from it by StatusExceptions.fromStatus.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import app.annotations.KeepMarker;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import app.util.StatusExceptions;

@app.annotations.KeepMarker
public class TaskUtils {
   @app.annotations.KeepMarker
   public static <ResultT> void completeWithResult(@NonNull Status status, @RecentlyNullable ResultT result, @NonNull TaskCompletionSource<ResultT> taskCompletionSource) {
      if (status.isSuccess()) {
         taskCompletionSource.setResult(result);
      } else {
         taskCompletionSource.setException(StatusExceptions.fromStatus(status));
      }
   }

   @com.google.errorprone.annotations.ResultIgnorabilityUnspecified
   @app.annotations.KeepMarker
   public static <ResultT> boolean trySetResult(@NonNull Status status, @RecentlyNullable ResultT result, @NonNull TaskCompletionSource<ResultT> taskCompletionSource) {
      // Returns the boolean from whichever try method ran, so callers can see whether this call
      // completed the source.
      return status.isSuccess() ? taskCompletionSource.trySetResult(result) : taskCompletionSource.trySetException(StatusExceptions.fromStatus(status));
   }

   @app.annotations.KeepMarker
   public static void completeWithStatus(@NonNull Status status, @NonNull TaskCompletionSource<Void> taskCompletionSource) {
      // A Void task carries no value, so null is passed as the result.
      completeWithResult(status, (Void)null, taskCompletionSource);
   }

   @NonNull
   @Deprecated
   @app.annotations.KeepMarker
   public static Task<Void> toVoidTask(@NonNull Task<Boolean> task) {
      // The returned task's result is whatever VoidContinuation produces from the Boolean task.
      return task.continueWith(new VoidContinuation());
   }
}
