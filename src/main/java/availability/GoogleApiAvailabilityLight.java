/*
 * Answers availability questions by passing them to GooglePlayServicesUtilLight and turns error
 * codes into resolution intents. getErrorResolutionIntent maps an error code to an intent,
 * getErrorResolutionPendingIntent wraps that intent in an activity PendingIntent, and
 * getErrorPendingIntent is the same call with no calling package. getPlayServicesErrorCode reports
 * SERVICE_UPDATING over the raw result while an update may be running. A single shared instance is
 * created when the class loads and returned by getInstance.
 */
package availability;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import compat.PendingIntentFlagsCompat;
import app.annotations.KeepMarker;
import packages.PackageManagerUtils;
import platform.DeviceUtils;
import app.util.Hide;
import util.Internal;
import util.IntentUtils;

import annotations.NonNull;
import annotations.Nullable;

@KeepMarker
@Hide
public class GoogleApiAvailabilityLight {
  /** The Google Play services package name. */
  @NonNull @KeepMarker public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  /** The Google Play Store package name. */
  @NonNull @KeepMarker public static final String GOOGLE_PLAY_STORE_PACKAGE =
      "com.android.vending";

  /** Request type passed along with intents started from a dialog. */
  @KeepMarker public static final String DIALOG_REQUEST_TYPE = "d";

  /** Request type passed along with intents started from a notification. */
  @KeepMarker public static final String NOTIFICATION_REQUEST_TYPE = "n";

  @KeepMarker public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

  /**
   * Created when the class loads; the public constructor lets subclasses and callers make further
   * instances as well.
   */
  public static final GoogleApiAvailabilityLight sInstance = new GoogleApiAvailabilityLight();

  /** Returns a singleton instance of GoogleApiAvailabilityLight. */
  @NonNull @KeepMarker public static GoogleApiAvailabilityLight getInstance() {
    return sInstance;
  }

  @KeepMarker public GoogleApiAvailabilityLight() {}

  @KeepMarker
  public void initialize(@NonNull Context context) {
    GooglePlayServicesUtilLight.initialize(context);
  }

  /** Cancels the notification of missing, outdated or disabled services, and marks it canceled. */
  public void cancelAvailabilityErrorNotifications(@NonNull Context context) {
    // The flag is set before the notification is cancelled; postErrorNotification clears it again
    // when it posts under the same id.
    GooglePlayServicesUtilLight.sCanceledAvailabilityNotification.set(true);
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10436);
  }

  @KeepMarker @Hide public int isGooglePlayServicesAvailable(@NonNull Context context) {
    return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context);
  }

  @KeepMarker @Hide public int getApkVersion(@NonNull Context context) {
    return GooglePlayServicesUtilLight.getApkVersion(context);
  }

  @Deprecated @Nullable @KeepMarker @Hide public Intent getErrorIntent(int errorCode) {
    // With a null context and calling package, the Wear check is skipped and the tracking value
    // has empty package and version parts.
    return getErrorResolutionIntent(null, errorCode, null);
  }

  /**
   * Returns an intent that may resolve the given error code, or null if there is none.
   */
  @Nullable @KeepMarker @Hide
  public Intent getErrorResolutionIntent(@Nullable Context context, int errorCode,
        @Nullable String callingPackage) {
    // Only missing, outdated and disabled services have a resolution intent; every other code
    // falls through to null.
    switch (errorCode) {
      case ConnectionResult.SERVICE_MISSING:
      case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
        // A Wear device without a Play Store gets a plain Play Store intent, with no tracking
        // value.
        if (context != null && DeviceUtils.isWearWithoutPlayStore(context)) {
          return IntentUtils.getPlayStoreIntent();
        }

        // Tracking value: gcore_<sdk version>-<request type>-<package>-<app version code>
        StringBuilder builder = new StringBuilder();
        // For example, calling package "n", app "com.example.app" with version code 7 give
        // "gcore_", then the version constant, then "-n-com.example.app-7".
        builder.append("gcore_");
        builder.append(GOOGLE_PLAY_SERVICES_VERSION_CODE);
        builder.append("-");
        if (!TextUtils.isEmpty(callingPackage)) {
          builder.append(callingPackage);
        }
        builder.append("-");
        // Empty parts keep their dashes, so a null context gives "gcore_", then the version
        // constant, then "-n--".
        if (context != null) {
          builder.append(context.getPackageName());
        }
        builder.append("-");
        if (context != null) {
          try {
            // If the app's own package info cannot be found, the version part is left empty after
            // the last dash.
            builder.append(PackageManagerUtils.getWrapper(context).getPackageInfo(context.getPackageName(), 0).versionCode);
          } catch (PackageManager.NameNotFoundException e) {
            // The version code is left out.
          }
        }

        return IntentUtils.getPackageIntent("com.google.android.gms", builder.toString());
      case ConnectionResult.SERVICE_DISABLED:
        // A disabled service gets the package intent without a tracking value.
        return IntentUtils.getPackageIntent("com.google.android.gms");
    }

    return null;
  }

  /**
   * Variation of {@link #getErrorResolutionIntent} that returns a
   * {@link PendingIntent} instead of an {@link Intent}.
   *
   * @param requestCode  A request code to pass to the pending intent.
   */
  @Nullable @KeepMarker @Hide
  public PendingIntent getErrorResolutionPendingIntent(@NonNull Context context, int errorCode,
      int requestCode, @Nullable String callingPackage) {
    Intent intent = getErrorResolutionIntent(context, errorCode, callingPackage);
    if (intent == null) {
      return null;
    }

    // FLAG_UPDATE_CURRENT makes a repeat call with the same request code update the existing
    // pending intent's extras.
    return PendingIntent.getActivity(
        context,
        requestCode,
        intent,
        PendingIntentFlagsCompat.FLAG_BASE | PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Nullable
  @KeepMarker
  public PendingIntent getErrorPendingIntent(@NonNull Context context, int errorCode,
      int requestCode) {
    // No calling package is passed, so that part of the tracking value is empty.
    return getErrorResolutionPendingIntent(context, errorCode, requestCode, null);
  }

  @KeepMarker @NonNull public String getErrorString(int errorCode) {
    return GooglePlayServicesUtilLight.getErrorString(errorCode);
  }

  @KeepMarker
  @Internal
  public int getErrorCode(@NonNull Context context) {
    // This is a check against the version constant this library was built with.
    return getPlayServicesErrorCode(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
  }

  /**
   * Returns the availability code for the given minimum version, reporting
   * {@link ConnectionResult#SERVICE_UPDATING} while Google Play services may be updating.
   */
  @KeepMarker
  public int getPlayServicesErrorCode(@NonNull Context context, int errorCode) {
    int availability = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, errorCode);
    // The updating check gets the raw result and can override it, so callers see SERVICE_UPDATING
    // and not the underlying code.
    if (GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, availability)) {
      return ConnectionResult.SERVICE_UPDATING;
    }
    return availability;
  }

  @KeepMarker
  @Hide
  public boolean isUserRecoverableError(@NonNull Context context, int errorCode) {
    return GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, errorCode);
  }

  @KeepMarker
  public boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
    return GooglePlayServicesUtilLight.isPackageInstalled(context, packageName);
  }

  @KeepMarker
  @Hide
  public boolean isPlayStorePossiblyUpdating(@NonNull Context context, int errorCode) {
    return GooglePlayServicesUtilLight.isPlayStorePossiblyUpdating(context, errorCode);
  }

  @KeepMarker
  public boolean isUserResolvableError(int errorCode) {
    return GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
  }

  @KeepMarker public void ensurePlayServicesAvailable(@NonNull Context context, int requestCode)
      throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    // Passes the check on, and failures come back as the repairable or not-available exception.
    GooglePlayServicesUtilLight.ensurePlayServicesAvailable(context, requestCode);
  }
}
