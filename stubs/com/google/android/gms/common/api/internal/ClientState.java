// Stand-in for a platform-services class, written from this project's callers.
package com.google.android.gms.common.api.internal;

/** A state that belongs to one client. */
public class ClientState implements ConnectionState {
    public final ManagedApiClient client;

    public ClientState(ManagedApiClient client) {
        this.client = client;
    }

    public static ManagedApiClient getClient(ClientState state) {
        return state.client;
    }
}
