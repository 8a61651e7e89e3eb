/*
 * Immutable pair of a ConnectionResult and an int client id, set once in the constructor and read
 * through getters.
 */
package api.lifecycle;

import com.google.android.gms.common.ConnectionResult;

/** A connection failure waiting to be resolved, with the id of the client it belongs to. */
public final class ResolutionHolder {
    private final ConnectionResult connectionResult;
    private final int clientId;

    /**
     * Neither argument is checked, so a null result is stored as given.
     */
    public ResolutionHolder(ConnectionResult connectionResult, int clientId) {
        this.connectionResult = connectionResult;
        this.clientId = clientId;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public int getClientId() {
        return clientId;
    }
}
