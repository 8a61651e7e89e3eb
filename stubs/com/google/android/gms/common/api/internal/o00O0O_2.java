// Stand-in for the platform-services class of this name, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Set;

import api.lifecycle.StatusPendingResult;
import services.ClientServices;

/** An API client with its context, state manager and required scopes. */
public abstract class o00O0O_2 extends GoogleApiClient {
    public final Context context;
    /** The state manager. */
    public final o00Ooo_2 o0OO00O;
    /** The scopes the client asks for. */
    public Set<Scope> OooOOoo;

    protected o00O0O_2(Context context, o00Ooo_2 stateManager) {
        this.context = context;
        this.o0OO00O = stateManager;
        stateManager.o0Oo0oo = this;
    }

    /** Reconnects after the connection was lost. */
    public static void OoooO00(o00O0O_2 client) {
        client.OooOoOO();
    }

    /** Resumes connecting. */
    public static void Oooo(o00O0O_2 client) {
        client.OooO0oO();
    }

    public static Context Oooo0o0(o00O0O_2 client) {
        return client.context;
    }

    /** Clears the default account, answers success, and disconnects the other client if asked. */
    public static void Oooo0oo(o00O0O_2 client, GoogleApiClient other, StatusPendingResult result, boolean disconnect) {
        ClientServices.forClient(client.context).reset();
        result.setResult(Status.RESULT_SUCCESS);
        if (disconnect) {
            other.OooO();
        }
    }
}
