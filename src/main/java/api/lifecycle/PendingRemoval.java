/*
 * Completion listener that drops its completion source from the registry's pending callbacks once
 * the task finishes.
 */
package api.lifecycle;

import annotation.NonNull;

import app.tasks.OnCompleteListener;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public final class PendingRemoval implements OnCompleteListener {
   public final PendingResultRegistry registry;
   public final TaskCompletionSource completionSource;

   public PendingRemoval(PendingResultRegistry registry, TaskCompletionSource completionSource) {
      this.registry = registry;
      this.completionSource = completionSource;
   }

   @Override
   public final void onComplete(@NonNull Task task) {
      // The task argument is ignored, so the removal happens whatever the task's outcome.
      PendingResultRegistry.getPendingCallbacks(this.registry).remove(this.completionSource);
   }
}
