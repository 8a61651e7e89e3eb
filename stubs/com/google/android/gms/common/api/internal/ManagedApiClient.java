// Stand-in for a platform-services class, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Set;

import api.lifecycle.StatusPendingResult;
import services.ClientServices;

/** An API client with its context, state manager and required scopes. */
public abstract class ManagedApiClient extends GoogleApiClient {
    public final Context context;
    /** The state manager. */
    public final ConnectionStateManager stateManager;
    /** The scopes the client asks for. */
    public Set<Scope> scopes;

    protected ManagedApiClient(Context context, ConnectionStateManager stateManager) {
        this.context = context;
        this.stateManager = stateManager;
        stateManager.client = this;
    }

    /** Reconnects after the connection was lost. */
    public static void reconnectAfterLoss(ManagedApiClient client) {
        client.reconnect();
    }

    /** Resumes connecting. */
    public static void resumeConnecting(ManagedApiClient client) {
        client.connect();
    }

    public static Context getContext(ManagedApiClient client) {
        return client.context;
    }

    /** Clears the default account, answers success, and disconnects the other client if asked. */
    public static void clearDefaultAccount(ManagedApiClient client, GoogleApiClient other, StatusPendingResult result, boolean disconnect) {
        ClientServices.forClient(client.context).reset();
        result.setResult(Status.RESULT_SUCCESS);
        if (disconnect) {
            other.disconnect();
        }
    }
}
