/*
 * Failure listener that completes the given StatusPendingResult with an INTERNAL_ERROR status when
 * the connection fails.
 */
package api.lifecycle;

import annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ManagedApiClient;

import api.result.StatusCodes;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
  public final StatusPendingResult resultHolder;

  public ConnectionFailedListener(
      ManagedApiClient client, final StatusPendingResult listener) {
    this.resultHolder = listener;
  }

  @Override
  public final void onConnectionFailed(@NonNull ConnectionResult result) {
    // The ConnectionResult's own code and details are not passed on; every failure maps to the
    // same status.
    resultHolder.setResult(new Status(StatusCodes.INTERNAL_ERROR));
  }
}
