// Stand-in for the platform-services service request, written from this project's callers.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

/** What a client asks the broker for; it stays in this process. */
public final class GetServiceRequest {
    public static final Scope[] o0OO00O = new Scope[0];
    public static final Feature[] oo0o0Oo = new Feature[0];

    public final int version;
    public final int clientVersion;
    public final int gmsVersion;
    /** Package of the calling app. */
    public String o00Ooo;
    /** The accessor of the account below. */
    public IBinder o00o0O;
    public Scope[] o00ooo;
    /** Extras. */
    public Bundle oo000o;
    public Account o00oO0o;
    /** Features the client has. */
    public Feature[] o00oO0O;
    /** Features the client requires. */
    public Feature[] o0ooOO0;
    /** Whether the broker should answer with connection info. */
    public boolean o0OOO0o;
    public final int requestId;
    public final boolean dynamicLookup;
    public final String attributionTag;

    public GetServiceRequest(int version, int clientVersion, int gmsVersion, String packageName, IBinder accountAccessor,
            Scope[] scopes, Bundle extras, Account account, Feature[] clientFeatures, Feature[] requiredFeatures,
            boolean connectionInfo, int requestId, boolean dynamicLookup, String attributionTag) {
        this.version = version;
        this.clientVersion = clientVersion;
        this.gmsVersion = gmsVersion;
        this.o00Ooo = packageName;
        this.o00o0O = accountAccessor;
        this.o00ooo = scopes;
        this.oo000o = extras;
        this.o00oO0o = account;
        this.o00oO0O = clientFeatures;
        this.o0ooOO0 = requiredFeatures;
        this.o0OOO0o = connectionInfo;
        this.requestId = requestId;
        this.dynamicLookup = dynamicLookup;
        this.attributionTag = attributionTag;
    }
}
