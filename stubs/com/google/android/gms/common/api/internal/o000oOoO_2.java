// Stand-in for the platform-services class of this name, written from this project's callers.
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
public class o000oOoO_2 implements o00Oo0_2 {
    public final Context context;
    public final GoogleApiAvailabilityLight availability;
    public final o00Ooo_2 manager;
    public final ClientSettings settings;
    public final IAccountAccessor accountAccessor;
    public final Set<Scope> scopes;
    public final boolean signInRequired;
    public SignInClient signInClient;
    public boolean proceeded;
    public ConnectionResult failure;
    public zak signInResponse;

    public o000oOoO_2(Context context, GoogleApiAvailabilityLight availability, o00Ooo_2 manager, ClientSettings settings,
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

    public static Context OooOOoo(o000oOoO_2 s) {
        return s.context;
    }

    public static GoogleApiAvailabilityLight OooOo00(o000oOoO_2 s) {
        return s.availability;
    }

    public static o00Ooo_2 OooOo0(o000oOoO_2 s) {
        return s.manager;
    }

    /** The state manager's lock. */
    public static Lock OooOoO(o000oOoO_2 s) {
        return s.manager.lock;
    }

    public static boolean Oooo000(o000oOoO_2 s) {
        return s.signInRequired;
    }

    public static SignInClient OooOo(o000oOoO_2 s) {
        return s.signInClient;
    }

    public static ClientSettings OooOo0O(o000oOoO_2 s) {
        return s.settings;
    }

    public static IAccountAccessor OooOo0o(o000oOoO_2 s) {
        return s.accountAccessor;
    }

    public static Set<Scope> OooOoO0(o000oOoO_2 s) {
        return s.scopes;
    }

    /** A failed sign-in is passed over when sign-in isn't required. */
    public static boolean Oooo0(o000oOoO_2 s, ConnectionResult result) {
        return !s.signInRequired;
    }

    /** Drops the sign-in client. */
    public static void OooOoOO(o000oOoO_2 s) {
        s.signInClient = null;
    }

    /** Goes on connecting without sign-in. */
    public static void OooOooo(o000oOoO_2 s) {
        s.proceeded = true;
    }

    /** Ends connecting with a failure. */
    public static void OooOoo(o000oOoO_2 s, ConnectionResult result) {
        s.failure = result;
        s.manager.OooO00o(result);
    }

    /** Keeps the sign-in response. */
    public static void OooOoo0(o000oOoO_2 s, zak response) {
        s.signInResponse = response;
    }
}
