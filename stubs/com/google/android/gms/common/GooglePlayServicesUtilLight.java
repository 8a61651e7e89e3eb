// Stand-in for the platform-services availability utility, written from this project's callers.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import java.util.concurrent.atomic.AtomicBoolean;

import availability.GoogleApiAvailabilityLight;

/** Tells from the installed platform-services package whether it can be used. */
public final class GooglePlayServicesUtilLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    public static final AtomicBoolean sCanceledAvailabilityNotification = new AtomicBoolean();

    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String STORE_PACKAGE = "com.android.vending";

    private GooglePlayServicesUtilLight() {
    }

    /** Nothing is set up ahead of the checks. */
    public static void initialize(Context context) {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    /** 1 when the package is missing, 3 when it is disabled, 2 when it is older than minVersion, else 0. */
    public static int isGooglePlayServicesAvailable(Context context, int minVersion) {
        // Unlike the library, this stub never checks the package's signature, so it never returns
        // 9 (SERVICE_INVALID); it looks only at whether the package exists, its enabled flag and
        // its versionCode.
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        if (info.versionCode < minVersion) {
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        return ConnectionResult.SUCCESS;
    }

    public static int getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SUCCESS: return "SUCCESS";
            case ConnectionResult.SERVICE_MISSING: return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: return "SERVICE_VERSION_UPDATE_REQUIRED";
            case ConnectionResult.SERVICE_DISABLED: return "SERVICE_DISABLED";
            case ConnectionResult.RESOLUTION_REQUIRED: return "RESOLUTION_REQUIRED";
            case ConnectionResult.INTERNAL_ERROR: return "INTERNAL_ERROR";
            case ConnectionResult.SERVICE_UPDATING: return "SERVICE_UPDATING";
            // Codes the library names but this stub doesn't, such as 4, 7 or 9, come out here as
            // UNKNOWN_ERROR_CODE(4) and so on.
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }

    /** Code 18, or another failing code of the installed package while an install of it is open. */
    public static boolean isPlayServicesPossiblyUpdating(Context context, int errorCode) {
        return errorCode == ConnectionResult.SERVICE_UPDATING
                || (errorCode != ConnectionResult.SUCCESS && errorCode != ConnectionResult.SERVICE_MISSING
                && isBeingInstalled(context, GMS_PACKAGE));
    }

    /** Code 9 (the store is invalid) while the store package is being installed. */
    public static boolean isPlayStorePossiblyUpdating(Context context, int errorCode) {
        return errorCode == 9 && isBeingInstalled(context, STORE_PACKAGE);
    }

    private static boolean isBeingInstalled(Context context, String packageName) {
        for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (packageName.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == 1 || errorCode == 2 || errorCode == 3 || errorCode == 9;
    }

    public static void ensurePlayServicesAvailable(Context context, int minVersion)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        int code = isGooglePlayServicesAvailable(context, minVersion);
        if (code != ConnectionResult.SUCCESS) {
            Intent intent = GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent(context, code, "e");
            if (intent == null) {
                throw new GooglePlayServicesNotAvailableException(code);
            }
            throw new GooglePlayServicesRepairableException(code, "Platform services not available", intent);
        }
    }
}
