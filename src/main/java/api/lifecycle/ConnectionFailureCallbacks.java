/*
 * Connection callbacks plus a failure hook that also receives the Api and a flag, so one listener
 * can serve several APIs.
 */
package api.lifecycle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Api;

public interface ConnectionFailureCallbacks extends GoogleApiClient.ConnectionCallbacks {
    void onClientFailed(ConnectionResult connectionResult, Api api, boolean apiFlag);
}
