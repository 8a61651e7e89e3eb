// Stand-in for the platform-services service request, written from this project's callers.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

/** What a client asks the broker for; it stays in this process. */
public final class GetServiceRequest {
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final Feature[] EMPTY_FEATURES = new Feature[0];

    public final int version;
    public final int clientVersion;
    public final int gmsVersion;
    /** Package of the calling app. */
    public String packageName;
    /** The accessor of the account below. */
    public IBinder accountAccessor;
    public Scope[] scopes;
    /** Extras. */
    public Bundle extras;
    public Account account;
    /** Features the client has. */
    public Feature[] clientFeatures;
    /** Features the client requires. */
    public Feature[] requiredFeatures;
    /** Whether the broker should answer with connection info. */
    public boolean connectionInfo;
    public final int requestId;
    public final boolean dynamicLookup;
    public final String attributionTag;

    public GetServiceRequest(int version, int clientVersion, int gmsVersion, String packageName, IBinder accountAccessor,
            Scope[] scopes, Bundle extras, Account account, Feature[] clientFeatures, Feature[] requiredFeatures,
            boolean connectionInfo, int requestId, boolean dynamicLookup, String attributionTag) {
        this.version = version;
        this.clientVersion = clientVersion;
        this.gmsVersion = gmsVersion;
        this.packageName = packageName;
        this.accountAccessor = accountAccessor;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.clientFeatures = clientFeatures;
        this.requiredFeatures = requiredFeatures;
        this.connectionInfo = connectionInfo;
        this.requestId = requestId;
        this.dynamicLookup = dynamicLookup;
        this.attributionTag = attributionTag;
    }
}
