/*
 * Status listener that removes its pending result from the registry's collection of pending
 * results once that result completes, whatever the status. It reaches the collection through the
 * registry's static accessor.
 */
package api.lifecycle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import api.result.PendingResult;

/**
 * Callback which removes a pending result from the registry after it is completed.
 */
public final class RemoveOnStatusCallback implements PendingResult.StatusListener {
  public final PendingResultRegistry registry;
  public final BasePendingResult result;

  public RemoveOnStatusCallback(PendingResultRegistry registry, BasePendingResult result) {
    this.registry = registry;
    this.result = result;
  }

  @Override
  public final void onComplete(Status status) {
    PendingResultRegistry.getPendingResults(registry).remove(result);
  }
}
