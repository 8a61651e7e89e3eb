/*
 * Adds the user-facing side of Google Play services availability on top of the light base class:
 * error dialogs, dialog fragments, status-bar notifications and task-based API checks. Dialog
 * callers go through createErrorDialog, which builds an AlertDialog from the error code and a
 * click handler, and then showDialogFragment, which hosts it in a support or platform fragment.
 * Notification callers go through postErrorNotification, which posts at once or, for an updating
 * service, schedules a delayed refresh instead. The notification channel id is shared state
 * guarded by sLock, written by setNotificationChannelId and read when a notification is built.
 * makeGooglePlayServicesAvailable must run on the main thread.
 */
package availability;

import androidx.activity.result.ActivityResultLauncher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.activity.result.IntentSenderRequest;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.base.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.PackageAddedReceiver;
import com.google.errorprone.annotations.RestrictedInheritance;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lifecycle.ConnectionErrorFragment;
import api.lifecycle.LifecycleFragment;
import api.lifecycle.CleanupTask;

import internal.ClientLibAnnotation;
import compat.PendingIntentFlagsCompat;
import internal.ReceiverUtils;
import internal.TestingFakeAnnotation;
import app.annotations.KeepMarker;
import androidx.core.app.NotificationCompat;
import packages.InstantAppUtils;
import platform.DeviceUtils;
import platform.PlatformVersion;
import app.tasks.Task;
import app.tasks.Tasks;
import util.ErrorMessages;
import app.util.Hide;
import util.Internal;
import app.util.Preconditions;
import util.RedirectListener;

import annotations.GuardedBy;
import annotations.MainThread;
import annotations.NonNull;
import annotations.Nullable;

/**
 * The annotation restricts subclassing to classes on the matching source path or carrying one of
 * the two allowlisted annotations.
 */
@RestrictedInheritance(
    allowedOnPath = ".*java.*/com/google/android/gms.*",
    allowlistAnnotations = {
      ClientLibAnnotation.class,
      TestingFakeAnnotation.class,
    },
    explanation = "Sub classing of GMS Core's APIs are restricted to GMS Core client libs and"
        + " testing fakes.",
    link = "go/gmscore-restrictedinheritance")
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
  @NonNull
  public static final String GMS_PACKAGE = "com.google.android.gms";

  // Guards every read and write of notificationChannelId, so a channel set on one thread is seen
  // by a notification built on another.
  public static final Object sLock = new Object();

  // Backing value for getSharedInstance; it is created once when the class loads.
  public static final GoogleApiAvailability sDefaultInstance = new GoogleApiAvailability();

  public static final int PLAY_SERVICES_VERSION_CODE =
      GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

  // Stays null until setNotificationChannelId is called; while null, postErrorNotification falls
  // back to its own default channel, which it creates or renames as needed.
  @GuardedBy("sLock")
  public String notificationChannelId;

  /**
   * Returns a task that checks that all of the given APIs are available.
   *
   * @param first The first API.
   * @param rest Any/all following APIs.
   */
  @NonNull
  public static final Task allOf(
      @NonNull HasApiKey<?> first, @NonNull HasApiKey<?>... rest) {
    // Each API is checked before any list is built, so a null anywhere fails the whole call before
    // GoogleApiManager is reached.
    Preconditions.checkNotNull(first, "Requested API must not be null.");
    for (HasApiKey<?> api : rest) {
      Preconditions.checkNotNull(api, "Requested API must not be null.");
    }
    // The capacity covers the first API plus the varargs, for example two extra APIs give a
    // capacity of 3.
    List<HasApiKey<?>> apis = new ArrayList<HasApiKey<?>>(rest.length + 1);
    apis.add(first);
    apis.addAll(Arrays.asList(rest));

    // The combined list is handed to the shared GoogleApiManager, which produces the task that the
    // two check methods below chain onto.
    return GoogleApiManager.getInstance().checkAllApis(apis);
  }

  /**
   * Returns a task that succeeds when all of the given APIs are available.
   *
   * @param first The first API.
   * @param rest Any/all following APIs.
   */
  @NonNull
  public Task<Void> checkApisAvailability(
      @NonNull HasApiKey<?> first, @NonNull HasApiKey<?>... rest) {
    // The continuation runs only if the combined task succeeds; a failure passes through
    // unchanged.
    return allOf(first, rest)
        .onSuccessTask(CheckApisContinuation.INSTANCE);
  }

  /**
   * Returns a task that succeeds when all of the given client APIs are available.
   *
   * @param first The first API.
   * @param rest Any/all following APIs.
   */
  @NonNull
  public Task<Void> checkClientApisAvailability(
      @NonNull GoogleApi<?> first, @NonNull GoogleApi<?>... rest) {
    // Same chain as checkApisAvailability, with a continuation of its own for client APIs.
    return allOf(first, rest)
        .onSuccessTask(CheckClientApisContinuation.INSTANCE);
  }

  /** Returns the shared instance of GoogleApiAvailability. */
  @NonNull
  public static GoogleApiAvailability getSharedInstance() {
    return sDefaultInstance;
  }

  @Nullable
  public Dialog getErrorDialog(
      @NonNull Activity activity,
      int errorCode,
      int requestCode,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    // The RedirectListener starts the resolution intent from the activity under requestCode when
    // the positive button is pressed. The result is null when errorCode is 0, because
    // createErrorDialog returns null in that case.
    return createErrorDialog(
        activity,
        errorCode,
        RedirectListener.createForActivity(
            activity,
            getErrorResolutionIntent(activity, errorCode, DIALOG_REQUEST_TYPE),
            requestCode),
        cancelListener,
        null);
  }

  @Nullable
  public Dialog getErrorDialogForFragment(
      @NonNull Fragment fragment,
      int errorCode,
      int requestCode,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    // requireContext throws IllegalStateException if the fragment is not attached, so this must be
    // called while it is attached.
    Intent intent = getErrorResolutionIntent(fragment.requireContext(), errorCode, DIALOG_REQUEST_TYPE);
    return createErrorDialog(
        fragment.requireContext(),
        errorCode,
        RedirectListener.createForFragment(fragment, intent, requestCode),
        cancelListener,
        null);
  }

  /**
   * Returns the resolution of the connection result if it has one, else the pending intent for
   * its error code.
   */
  @Nullable
  public PendingIntent getErrorResolutionPendingIntent(
      @NonNull Context context, @NonNull ConnectionResult connectionResult) {
    // A resolution carried by the result takes priority; otherwise a pending intent is built from
    // the error code alone, with request code 0.
    if (connectionResult.hasResolution()) {
      return connectionResult.getResolution();
    }
    return getErrorPendingIntent(context, connectionResult.getErrorCode(), 0);
  }

  /** Sets the notification channel used for availability notifications. */
  @TargetApi(26)
  public void setNotificationChannelId(@NonNull Context context, @NonNull String channelId) {
    // Channels exist only from Oreo on; there the lookup must find the channel, so a missing
    // channel fails here and the field is left unchanged. On older versions the id is stored
    // without any check.
    if (PlatformVersion.isAtLeastOreo()) {
      // The channel must already exist.
      Preconditions.checkNotNull(
          ((NotificationManager) Preconditions.checkNotNull(context.getSystemService("notification")))
              .getNotificationChannel(channelId));
    }
    // The write holds the same lock that postErrorNotification takes to read the field.
    synchronized (sLock) {
      notificationChannelId = channelId;
    }
  }

  /**
   * Tries to make Google Play services available for the given activity. Must be called from the
   * main thread.
   */
  @MainThread
  @NonNull
  public Task<Void> makeGooglePlayServicesAvailable(@NonNull Activity activity) {
    int playServicesFixedSdkVersion = PLAY_SERVICES_VERSION_CODE;

    Preconditions.checkMainThread("makeGooglePlayServicesAvailable must be called from the main thread");
    // The code reports SERVICE_UPDATING rather than the raw result while an update may be in
    // progress.
    int availability = getPlayServicesErrorCode(activity, playServicesFixedSdkVersion);
    if (availability == ConnectionResult.SUCCESS) {
      return Tasks.forResult(null);
    } else {
      // Otherwise let the fragment try to resolve the problem.
      ConnectionErrorFragment fragment = ConnectionErrorFragment.forActivity(activity);
      // The availability code is wrapped as a ConnectionResult with no resolution, so the fragment
      // has to resolve it from the code alone.
      fragment.addConnectionResult(new ConnectionResult(availability, null), 0);
      // The caller gets the fragment's task, so its outcome follows the fragment's attempt to
      // resolve the problem.
      return fragment.getTask();
    }
  }

  public boolean showErrorDialogFragmentForResult(
      @NonNull Activity activity,
      int errorCode,
      @NonNull ActivityResultLauncher<IntentSenderRequest> errorResolutionResultLauncher,
      @Nullable DialogInterface.OnCancelListener cancelListener) {

    // With no redirect listener, createErrorDialog keeps the ResolutionClickListener as the
    // handler for the positive button, so resolution goes through the result launcher rather than
    // a request code.
    Dialog dialog =
        createErrorDialog(
            activity,
            errorCode,
            /* redirectListener */ null,
            cancelListener,
            new ResolutionClickListener(this, activity, errorCode, errorResolutionResultLauncher));
    // A null dialog means error code 0, so nothing is shown.
    if (dialog == null) {
      return false;
    }
    showDialogFragment(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener);
    return true;
  }

  @ResultIgnorabilityUnspecified
  public boolean showErrorDialogFragment(
      @NonNull Activity activity,
      int errorCode,
      int requestCode,
      @Nullable DialogInterface.OnCancelListener cancelListener) {

    Dialog dialog = getErrorDialog(activity, errorCode, requestCode, cancelListener);
    if (dialog == null) {
      return false;
    }
    showDialogFragment(activity, dialog, "GooglePlayServicesErrorDialog", cancelListener);
    return true;
  }

  /**
   * Shows an error notification for the given error code.
   *
   * @param context Used to create the notification.
   * @param errorCode The error code to show in the notification.
   */
  public void showErrorNotification(@NonNull Context context, int errorCode) {
    postErrorNotification(context, errorCode, null,
                          getErrorResolutionPendingIntent(context, errorCode, 0, NOTIFICATION_REQUEST_TYPE));
  }

  public void showErrorNotification(@NonNull Context context, @NonNull ConnectionResult result) {
    PendingIntent pendingIntent = getErrorResolutionPendingIntent(context, result);
    postErrorNotification(context, result.getErrorCode(), null, pendingIntent);
  }

    /** Shows the dialog in a support dialog fragment if possible, else in a platform one. */
    public final void showDialogFragment(Activity activity, Dialog dialog, String tag,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        // Each break leaves this block and falls through to the platform fragment manager below;
        // the return skips that fallback once the support fragment is shown.
        supportCheck:
        {
            try {
                if (!(activity instanceof FragmentActivity)) {
                    break supportCheck;
                }
            } catch (NoClassDefFoundError e) {
                break supportCheck;
            }

            FragmentManager manager = ((FragmentActivity)activity).getSupportFragmentManager();
            // The dialog and cancel listener are wrapped for the support fragment manager, so the
            // support path and the platform path use different fragment types.
            Result fragment = Result.newInstance(dialog, cancelListener);
            fragment.show(manager, tag);
            return;
        }

        android.app.FragmentManager manager = activity.getFragmentManager();
        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(dialog, cancelListener);
        fragment.show(manager, tag);
    }

    @Nullable
    public final Dialog createErrorDialog(
      @NonNull Context context,
      int errorCode,
      @Nullable RedirectListener redirectListener,
      @Nullable DialogInterface.OnCancelListener cancelListener,
      @Nullable DialogInterface.OnClickListener clickListener) {
    // Code 0 means success, so there is nothing to show and callers read null as "no dialog".
    if (errorCode == 0) {
      return null;
    }

    AlertDialog.Builder builder = null;
    TypedValue typedValue = new TypedValue();
    // The theme's alert dialog theme is resolved by entry name; only when it is exactly
    // "Theme.Dialog.Alert" is the device default light theme forced, and every other name gets a
    // builder with the context's own theme.
    context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
    String alertDialogType = context.getResources().getResourceEntryName(typedValue.resourceId);
    if ("Theme.Dialog.Alert".equals(alertDialogType)) {
      builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }
    if (builder == null) {
      builder = new AlertDialog.Builder(context);
    }

    String dialogMessage = ErrorMessages.getErrorMessage(context, errorCode);
    builder.setMessage(dialogMessage);

    if (cancelListener != null) {
      builder.setOnCancelListener(cancelListener);
    }

    // A null button text means no positive button at all. When there is one, a redirect listener
    // replaces any click listener passed in, so at most one of the two is used.
    String actionText = ErrorMessages.getPositiveButtonText(context, errorCode);
    if (actionText != null) {
      if (redirectListener != null) {
        clickListener = redirectListener;
      }
      builder.setPositiveButton(actionText, clickListener);
    }
    // The title is optional; without one the dialog shows only the message.
    String title = ErrorMessages.getErrorTitle(context, errorCode);
    if (title != null) {
      builder.setTitle(title);
    }
    // The new exception is logged only for its stack trace, which shows who asked for the dialog.
    Log.w(
        "GoogleApiAvailability",
        String.format(
            "Creating dialog for Google Play services availability issue. " + "ConnectionResult=%s",
            errorCode),
        new IllegalArgumentException());
    return builder.create();
  }

    @NonNull
    public final Dialog createUpdatingDialog(
            @NonNull Activity activity, @NonNull DialogInterface.OnCancelListener cancelListener) {

        // An indeterminate large spinner is shown as the dialog view, together with the updating
        // message below.
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(ProgressBar.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(progressBar);

        builder.setMessage(ErrorMessages.getErrorMessage(activity,
                ConnectionResult.SERVICE_UPDATING));
        // The positive button has an empty label and no listener.
        builder.setPositiveButton("", null /* okClickListener */);
        AlertDialog dialog = builder.create();
        // The dialog is shown here and also returned, so the caller can dismiss it later.
        showDialogFragment(activity, dialog, "GooglePlayServicesUpdatingDialog", cancelListener);

        return dialog;
    }

    /**
     * Registers a receiver for added packages. Returns null and notifies the listener if Google
     * Play services is not installed.
     */
    @ResultIgnorabilityUnspecified
    @Nullable
    public final PackageAddedReceiver createPackageMonitor(
            Context context, CleanupTask packageListener) {
    // Package broadcasts carry a "package:" data URI, and a filter with no data scheme would not
    // match them.
    IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filter.addDataScheme("package");

    PackageAddedReceiver receiver =
            new PackageAddedReceiver(packageListener);
    // The receiver is registered and started before the installed check, so an install that
    // happens after the check is still observed.
    ReceiverUtils.registerReceiver(context, receiver, filter);
    receiver.start(context);

    // If the package is missing, the listener is told right away and the receiver is stopped, and
    // null tells the caller that no monitor is running.
    if (!isPackageInstalled(context, "com.google.android.gms")) {
      // Notify the package missing state to the client callbacks.
      packageListener.onPackageMissing();
      // Unregister it.
      receiver.stop();
      return null;
    }

    return receiver;
  }

  @TargetApi(20)
  public final void postErrorNotification(
      Context context, int errorCode, @Nullable String accountName, @Nullable PendingIntent pendingIntent) {
    // As in createErrorDialog, the exception is logged only to record the caller's stack trace.
    Log.w(
        "GoogleApiAvailability",
        String.format(
            "GMS core API Availability. ConnectionResult=%s, tag=%s", errorCode, null),
        new IllegalArgumentException());

    // While the service is updating no notification is posted; a refresh is scheduled for later
    // instead.
    if (errorCode == ConnectionResult.SERVICE_UPDATING) {
      scheduleErrorNotificationRefresh(context);
      return;
    }

    // With nothing to open there is no notification. For RESOLUTION_REQUIRED only a warning is
    // logged, because that code needs the resolution held by a ConnectionResult.
    if (pendingIntent == null) {
      if (errorCode == ConnectionResult.RESOLUTION_REQUIRED) {
        Log.w(
            "GoogleApiAvailability",
            "Missing resolution for ConnectionResult.RESOLUTION_REQUIRED."
                + " Call GoogleApiAvailability#showErrorNotification(Context, ConnectionResult)"
                + " instead.");
      }
      return;
    }

    String title = ErrorMessages.getNotificationTitle(context, errorCode);
    String notificationText = ErrorMessages.getNotificationContent(context, errorCode);
    Resources res = context.getResources();
    NotificationManager notificationManager =
        (NotificationManager)
            Preconditions.checkNotNull(context.getSystemService("notification"));
    // The notification cancels itself when tapped and is local only; the big text style shows the
    // full content text.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context)
            .setAutoCancel(true)
            .setLocalOnly(true)
            .setContentTitle(title)
            .setStyle((new NotificationCompat.BigTextStyle()).bigText(notificationText));
    // On Wear the notification uses the app icon and maximum priority. Without a Play Store it
    // offers an open-on-phone action; otherwise tapping the notification opens the intent.
    if (DeviceUtils.isWear(context)) {
      Preconditions.checkState(PlatformVersion.isAtLeastKitKatWatch());
      builder
          .setSmallIcon(context.getApplicationInfo().icon)
          .setPriority(Notification.PRIORITY_MAX);
      if (DeviceUtils.isWearWithoutPlayStore(context)) {
        builder.addAction(
            R.drawable.common_full_open_on_phone,
            res.getString(R.string.common_open_on_phone),
            pendingIntent);
      } else {
        builder.setContentIntent(pendingIntent);
      }
    } else {
      // On other devices a system warning icon, ticker, timestamp and content text are used, and
      // tapping opens the intent.
      builder
          .setSmallIcon(android.R.drawable.stat_sys_warning)
          .setTicker(res.getString(R.string.common_google_play_services_notification_ticker))
          .setWhen(System.currentTimeMillis())
          .setContentIntent(pendingIntent)
          .setContentText(notificationText);
    }

    // From Oreo on a notification needs a channel, so one is always set on this path.
    if (PlatformVersion.isAtLeastOreo()) {
      Preconditions.checkState(PlatformVersion.isAtLeastOreo());
      String channelId;
      // The field is copied under the lock and then used from the local copy.
      synchronized (sLock) {
        channelId = notificationChannelId;
      }
      // With no channel set, the default id is used. The channel is created with high importance
      // if it is absent, and re-registered when its stored name differs from the current channel
      // name.
      if (channelId == null) {
        channelId = "com.google.android.gms.availability";

        // See if the channel already exists.
        NotificationChannel existingChannel =
            notificationManager.getNotificationChannel("com.google.android.gms.availability");
        String channelName =
            ErrorMessages.getChannelName(context);
        if (existingChannel == null) {
          notificationManager.createNotificationChannel(
              new NotificationChannel(
                  "com.google.android.gms.availability",
                  channelName,
                  NotificationManager.IMPORTANCE_HIGH));
        }
        // If the existing channel has a different name, update it.
        else if (!channelName.contentEquals(existingChannel.getName())) {
          existingChannel.setName(channelName);
          // Creating a channel again with an existing id updates its name instead of adding a
          // second channel.
          notificationManager.createNotificationChannel(existingChannel);
        }
      }
      builder.setChannelId(channelId);
    }

    Notification notification = builder.build();
    int notificationId;

    // Missing, outdated or disabled Google Play services use their own notification id.
    if (errorCode == ConnectionResult.SERVICE_MISSING
        || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
        || errorCode == ConnectionResult.SERVICE_DISABLED) {
      // The canceled flag is reset here; cancelAvailabilityErrorNotifications sets it and cancels
      // this same id.
      GooglePlayServicesUtilLight.sCanceledAvailabilityNotification.set(false);
      notificationId = 10436;
    } else {
      // Every other error shares one id, so a new error notification replaces the previous one
      // instead of stacking.
      notificationId = 39789;
    }

    // Posting under an id that is already showing replaces that notification.
    notificationManager.notify(notificationId, notification);
  }

  public final void scheduleErrorNotificationRefresh(Context context) {
    // The handler keeps this instance and the context; message 1 fires after 120000 ms, that is
    // two minutes.
    ErrorNotificationHandler errorNotificationHandler = new ErrorNotificationHandler(this, context);
    errorNotificationHandler.sendEmptyMessageDelayed(1, 120000L);
  }

  public final boolean resolveErrorWithNotification(
      @NonNull Context context, @NonNull ConnectionResult connectionResult, int requestCode) {
    // Instant apps get no notification, and false tells the caller nothing was posted.
    if (InstantAppUtils.isInstantApp(context)) {
      return false;
    }
    PendingIntent pendingIntent = getErrorResolutionPendingIntent(context, connectionResult);
    if (pendingIntent != null) {
      // The resolution is wrapped in a GoogleApiActivity intent that carries requestCode, and the
      // notification's pending intent opens that activity.
      Intent intent = GoogleApiActivity.createIntent(context, pendingIntent, requestCode,
          true);
      // Request code 0 with FLAG_UPDATE_CURRENT means a later call replaces the extras of a
      // matching pending intent instead of making a new one.
      pendingIntent = PendingIntent.getActivity(
          context,
          0,
          intent,
          PendingIntentFlagsCompat.FLAG_BASE | PendingIntent.FLAG_UPDATE_CURRENT);
      postErrorNotification(context, connectionResult.getErrorCode(), null, pendingIntent);
      return true;
    }
    return false;
  }

  /**
   * Shows an error dialog whose resolution result is delivered to the lifecycle fragment.
   *
   * @return true if a dialog was shown.
   */
  @ResultIgnorabilityUnspecified
  public final boolean showErrorDialogForConnection(
      @NonNull Activity activity,
      @NonNull LifecycleFragment lifecycleFragment,
      int errorCode,
      int requestCode,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    // The resolution result goes to the lifecycle fragment under the fixed request code 2.
    RedirectListener listener =
        RedirectListener.createForLifecycle(
            lifecycleFragment, getErrorResolutionIntent(activity, errorCode, DIALOG_REQUEST_TYPE),
            2);

    // No click listener is passed, so the redirect listener handles the positive button.
    Dialog dialog = createErrorDialog(activity, errorCode, listener, cancelListener, null);

    if (dialog == null) {
      return false;
    }

    showDialogFragment(
        activity,
        dialog,
        "GooglePlayServicesErrorDialog",
        cancelListener);
    return true;
  }

  // This and the overrides below pass straight through to the light base class and add only
  // annotations; some are also made final here.
  @Override
  @KeepMarker
  @Hide
  public int isGooglePlayServicesAvailable(@NonNull Context context) {
    return super.isGooglePlayServicesAvailable(context);
  }

  @Override
  @Nullable
  public PendingIntent getErrorPendingIntent(@NonNull Context context, int errorCode, int requestCode) {
    return super.getErrorPendingIntent(context, errorCode, requestCode);
  }

  @Override
  @Nullable
  @KeepMarker
  @Hide
  public Intent getErrorResolutionIntent(@Nullable Context context, int errorCode,
      @Nullable String callingPackage) {
    return super.getErrorResolutionIntent(context, errorCode, callingPackage);
  }

  @Override
  @NonNull
  public final String getErrorString(int errorCode) {
    return super.getErrorString(errorCode);
  }

  @Override
  @ResultIgnorabilityUnspecified
  @Internal
  public int getErrorCode(@NonNull Context context) {
    return super.getErrorCode(context);
  }

  @Override
  @KeepMarker
  @Hide
  public int getPlayServicesErrorCode(@NonNull Context context, int errorCode) {
    // The second argument goes to the light check, which uses it as the minimum version to accept.
    return super.getPlayServicesErrorCode(context, errorCode);
  }

  @Override
  public final boolean isUserResolvableError(int errorCode) {
    return super.isUserResolvableError(errorCode);
  }

  /** Same as {@link #getErrorDialog} without a cancel listener. */
  @Nullable
  public Dialog getErrorDialogWithoutListener(@NonNull Activity activity, int errorCode, int requestCode) {
    return getErrorDialog(activity, errorCode, requestCode, null /* cancelListener */);
  }

  /** Same as {@link #getErrorDialogForFragment} without a cancel listener. */
  @Nullable
  public Dialog getErrorDialogForFragmentWithoutListener(
      @NonNull Fragment fragment, int errorCode, int requestCode) {
    return getErrorDialogForFragment(fragment, errorCode, requestCode, /* cancelListener= */ null);
  }

  /** Same as {@link #showErrorDialogFragment} without a cancel listener. */
  @ResultIgnorabilityUnspecified
  public boolean showErrorDialogFragmentWithoutListener(@NonNull Activity activity, int errorCode, int requestCode) {
    return showErrorDialogFragment(activity, errorCode, requestCode, null /* cancelListener */);
  }
}
