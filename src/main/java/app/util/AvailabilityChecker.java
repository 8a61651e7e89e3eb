/*
 * Returns 0 at once for clients with no remote service, without asking the availability object.
 * Otherwise it returns that object's error code for the client's minimum APK version.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.common.api.Api;

import availability.GoogleApiAvailabilityLight;

/** Whether a client can connect: 0, or the platform-services error code when it needs them. */
public final class AvailabilityChecker {
    public final GoogleApiAvailabilityLight availability;

    public AvailabilityChecker(GoogleApiAvailabilityLight availability) {
        this.availability = availability;
    }

    public int checkAvailability(Context context, Api.Client client) {
        if (!client.requiresRemoteService()) {
            return 0;
        }
        return availability.getPlayServicesErrorCode(context, client.getMinApkVersion());
    }
}
