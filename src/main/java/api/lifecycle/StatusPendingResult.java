package api.lifecycle;

import annotation.NonNull;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.annotations.KeepMarker;

import api.result.Result;

/**
 * A pending result for methods which only return a status; a failed result is the {@link Status}
 * itself.
 */
@KeepMarker
public class StatusPendingResult extends BasePendingResult {

  /**
   * Bound to a looper instead of a client.
   */
  @Deprecated
  public StatusPendingResult(@NonNull Looper looper) {
    super(looper);
  }

  @KeepMarker
  public StatusPendingResult(@NonNull GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @NonNull
  @Override
  public final Result createFailedResult(@NonNull Status status) {
    // A failed result is the Status itself, so callers get a Status rather than any other Result
    // type.
    return status;
  }
}
