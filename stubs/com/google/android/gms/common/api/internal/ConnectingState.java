// Stand-in for a platform-services class, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;
import java.util.concurrent.locks.Lock;

import api.lifecycle.SignInClient;
import app.util.ClientSettings;
import availability.GoogleApiAvailabilityLight;

/** The connecting state of an API client: what connecting needs, and how it ended. */
public class ConnectingState implements ConnectionState {
    public final Context context;
    public final GoogleApiAvailabilityLight availability;
    public final ConnectionStateManager manager;
    public final ClientSettings settings;
    public final IAccountAccessor accountAccessor;
    public final Set<Scope> scopes;
    public final boolean signInRequired;
    public SignInClient signInClient;
    public boolean proceeded;
    public ConnectionResult failure;
    public zak signInResponse;

    public ConnectingState(Context context, GoogleApiAvailabilityLight availability, ConnectionStateManager manager, ClientSettings settings,
            IAccountAccessor accountAccessor, Set<Scope> scopes, boolean signInRequired, SignInClient signInClient) {
        this.context = context;
        this.availability = availability;
        this.manager = manager;
        this.settings = settings;
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
        this.signInRequired = signInRequired;
        this.signInClient = signInClient;
    }

    public static Context getContext(ConnectingState s) {
        return s.context;
    }

    public static GoogleApiAvailabilityLight getAvailability(ConnectingState s) {
        return s.availability;
    }

    public static ConnectionStateManager getManager(ConnectingState s) {
        return s.manager;
    }

    /** The state manager's lock. */
    public static Lock getLock(ConnectingState s) {
        return s.manager.lock;
    }

    public static boolean isSignInRequired(ConnectingState s) {
        return s.signInRequired;
    }

    public static SignInClient getSignInClient(ConnectingState s) {
        return s.signInClient;
    }

    public static ClientSettings getSettings(ConnectingState s) {
        return s.settings;
    }

    public static IAccountAccessor getAccountAccessor(ConnectingState s) {
        return s.accountAccessor;
    }

    public static Set<Scope> getScopes(ConnectingState s) {
        return s.scopes;
    }

    /** A failed sign-in is passed over when sign-in isn't required. */
    public static boolean skipsFailedSignIn(ConnectingState s, ConnectionResult result) {
        return !s.signInRequired;
    }

    /** Drops the sign-in client. */
    public static void dropSignInClient(ConnectingState s) {
        s.signInClient = null;
    }

    /** Goes on connecting without sign-in. */
    public static void proceedWithoutSignIn(ConnectingState s) {
        s.proceeded = true;
    }

    /** Ends connecting with a failure. */
    public static void fail(ConnectingState s, ConnectionResult result) {
        s.failure = result;
        s.manager.leaveState(result);
    }

    /** Keeps the sign-in response. */
    public static void setSignInResponse(ConnectingState s, zak response) {
        s.signInResponse = response;
    }
}
