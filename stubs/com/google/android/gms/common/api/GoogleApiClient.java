// Stand-in for the platform-services API client, written from this project's callers.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;

import api.lifecycle.OnConnectionFailedCallback;
import app.util.ClientSettings;

/** A client connected to platform services; pending results deliver their callbacks on its looper. */
public abstract class GoogleApiClient {

    public abstract Looper getLooper();

    /** Connection events of a client. */
    public interface ConnectionCallbacks extends api.lifecycle.ConnectionCallbacks {
    }

    /** Connection failures of a client. */
    public interface OnConnectionFailedListener extends OnConnectionFailedCallback {
    }

    /** Collects what a client is built with. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Settings for a client of the calling app with no account and no scopes. */
        public ClientSettings buildClientSettings() {
            return new ClientSettings(null, Collections.emptySet(), Collections.emptyMap(), 0, null,
                    context.getPackageName(), context.getClass().getName(), null);
        }
    }
}
