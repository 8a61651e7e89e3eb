/*
 * Listener for client connection failures that hands each failure to an AutoManageHelper under a
 * fixed client id. It also keeps the client and an optional further listener. The helper then
 * decides whether to resolve or report the failure.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class FailureResolutionListener implements GoogleApiClient.OnConnectionFailedListener {
    public final AutoManageHelper helper;
    public final int clientId;
    public final GoogleApiClient client;
    @RecentlyNullable
    public final GoogleApiClient.OnConnectionFailedListener failedListener;

    public FailureResolutionListener(AutoManageHelper helper, int clientId, GoogleApiClient client, GoogleApiClient.OnConnectionFailedListener failedListener) {
        this.helper = helper;
        this.clientId = clientId;
        this.client = client;
        this.failedListener = failedListener;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("AutoManageHelper", "beginFailureResolution for ".concat(String.valueOf(connectionResult)));
        // The helper accepts only one pending failure, so a failure that arrives while another is
        // being resolved does not start a second resolution.
        this.helper.beginFailureResolution(connectionResult, this.clientId);
    }
}
