/*
 * Checks how GoogleApiAvailability turns the state of the platform services package into error
 * codes, and then into resolution intents, dialogs, notifications, tasks and package monitors.
 * Each test sets that state through Robolectric's shadow package manager, package installer
 * sessions and broadcasts. It then drives the main looper with idle() so that posted work runs
 * before the assertions. Most tests follow the same order: set the package state, call the
 * availability API, idle, and then act on the dialog or activity result that was produced.
 */
package availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.lifecycle.CleanupTask;
import app.tasks.Task;
import lifecycle.ConnectionErrorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GoogleApiAvailabilityTest {

    /**
     * The instance comes from getSharedInstance, so every test calls the same object rather than a
     * fresh one.
     */
    private final GoogleApiAvailability availability = GoogleApiAvailability.getSharedInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs a package under GMS_PACKAGE with the given version code and enabled flag. A later
     * call replaces the earlier one, which lets a test move the package from too old to disabled
     * to usable.
     */
    private void install(int versionCode, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = GoogleApiAvailability.GMS_PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Runs everything queued on the main looper. Dialogs, broadcasts and task continuations in
     * these tests are only observed after this call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codesForMissingTooOldDisabledAndOk() throws Exception {
        // Nothing is installed yet, so both the availability check and getErrorCode report 1.
        assertEquals(1, availability.isGooglePlayServicesAvailable(app));
        // Opens an install session for the services package without installing it. While the
        // package itself is absent, the session alone does not change the code from 1.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(GoogleApiAvailability.GMS_PACKAGE);
        int session = app.getPackageManager().getPackageInstaller().createSession(params);
        assertEquals(1, availability.getErrorCode(app));
        // ensurePlayServicesAvailable throws the repairable exception, rather than returning a
        // code, for this missing state.
        assertThrows(GooglePlayServicesRepairableException.class, () -> availability.ensurePlayServicesAvailable(app, 0));
        // An old version combined with the open session yields 18. Abandoning the session on the
        // next step drops the code to 2, so the session is what separates 18 from 2.
        install(1, true);
        assertEquals(18, availability.getErrorCode(app));
        app.getPackageManager().getPackageInstaller().abandonSession(session);
        assertEquals(2, availability.getErrorCode(app));
        // At the required version the code tracks the enabled flag: 3 while disabled and 0 once
        // enabled.
        install(GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE, false);
        assertEquals(3, availability.getErrorCode(app));
        install(GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE, true);
        assertEquals(0, availability.getErrorCode(app));
        // Code 2 counts as user-resolvable and code 8 does not.
        assertTrue(availability.isUserResolvableError(2));
        assertFalse(availability.isUserResolvableError(8));
    }

    @Test
    public void resolutionIntentsForMissingOldAndDisabled() {
        // The passed "d" lands in the pcampaignid parameter. The comparison stops at the last '-',
        // so for gcore_<version>-d-<package>-<suffix> only the part before the suffix is checked.
        Uri missing = availability.getErrorResolutionIntent(app, 1, "d").getData();
        assertEquals("gcore_" + GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE + "-d-" + app.getPackageName() + "-",
                missing.getQueryParameter("pcampaignid").substring(0, missing.getQueryParameter("pcampaignid").lastIndexOf('-') + 1));
        assertEquals("com.google.android.gms", missing.getQueryParameter("id"));
        // For code 2 the resolution intent is aimed at the com.android.vending package.
        assertEquals("com.android.vending", availability.getErrorResolutionIntent(app, 2, null).getPackage());
        // Code 3 still yields an intent with data, but that data has no campaign parameter. Code 8
        // yields no intent at all.
        assertNull(availability.getErrorResolutionIntent(app, 3, null).getData().getQueryParameter("pcampaignid"));
        assertNull(availability.getErrorResolutionIntent(app, 8, null));
        // A pending intent exists for code 1. Code 0 gives none.
        assertTrue(availability.getErrorResolutionPendingIntent(app, 1, 0, null) != null);
        assertNull(availability.getErrorPendingIntent(app, 0, 0));
    }

    @Test
    public void errorDialogsStartTheResolutionForResult() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The dialog's request code is 42. Clicking the positive button must start the store
        // intent for result under that same code.
        AlertDialog dialog = (AlertDialog) availability.getErrorDialog(activity, 2, 42, null);
        dialog.show();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("won't run unless you update"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(42, started.requestCode);
        assertEquals("com.android.vending", started.intent.getPackage());
        // Code 0 needs no resolution, so there is no dialog and showErrorDialogFragment returns
        // false.
        assertNull(availability.getErrorDialog(activity, 0, 1, null));
        assertFalse(availability.showErrorDialogFragment(activity, 0, 1, null));

        // Both a plain Activity and a FragmentActivity can host the error dialog. With code 3 on
        // the fragment activity, the message mentions enabling.
        assertTrue(availability.showErrorDialogFragment(activity, 1, 7, null));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        FragmentActivity support = Robolectric.setupActivity(FragmentActivity.class);
        assertTrue(availability.showErrorDialogFragment(support, 3, 7, null));
        idle();
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("enable"));
    }

    @Test
    public void notificationsAndTheRefreshWhileUpdating() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Code 1 is posted under notification id 10436 on the com.google.android.gms.availability
        // channel.
        availability.showErrorNotification(app, 1);
        Notification posted = shadowOf(manager).getNotification(10436);
        assertEquals("com.google.android.gms.availability", posted.getChannelId());
        assertTrue(shadowOf(posted).getContentText().toString().contains("missing from your device"));

        // Posting code 18 after code 1 still leaves a single notification, not two.
        availability.showErrorNotification(app, 18);
        assertEquals(1, shadowOf(manager).size());
        // After the notification is cleared, 120 seconds of looper time must bring id 10436 back.
        // This refresh is what is checked while an update is in progress.
        manager.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertTrue(shadowOf(manager).getNotification(10436) != null);
    }

    @Test
    public void makeAvailableResolvesThroughTheActivity() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // With the services package absent, the task stays incomplete until the user acts on the
        // dialog that was shown.
        Task<Void> missing = availability.makeGooglePlayServicesAvailable(activity);
        idle();
        assertFalse(missing.isComplete());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the button starts the install activity for result. The package is then
        // installed before RESULT_OK arrives, and only that combination completes the task.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult install = shadowOf(activity).getNextStartedActivityForResult();
        install(GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE, true);
        shadowOf(activity).receiveResult(install.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(missing.isSuccessful());
        // Once the services are usable, a new call returns a task that has already succeeded, with
        // no idle needed.
        assertTrue(availability.makeGooglePlayServicesAvailable(activity).isSuccessful());
    }

    @Test
    public void makeAvailableWaitsOutAnUpdate() throws Exception {
        // An old version with an open session puts the package in the updating state, code 18 in
        // the first test. The task then waits for a package broadcast instead of an activity
        // result.
        install(1, true);
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(GoogleApiAvailability.GMS_PACKAGE);
        app.getPackageManager().getPackageInstaller().createSession(params);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Task<Void> updated = availability.makeGooglePlayServicesAvailable(activity);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        install(GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE, true);
        // Completes the update. The PACKAGE_ADDED broadcast for com.google.android.gms makes the
        // task succeed and closes the dialog it had shown.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
        idle();
        assertTrue(updated.isSuccessful());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aResolutionRunsThroughGoogleApiActivity() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PendingIntent fix = PendingIntent.getActivity(app, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        // The task is fetched before the connection result is added, so it is the task that this
        // result resolves. The pending intent is started through GoogleApiActivity with request
        // code 1.
        ConnectionErrorFragment helper = ConnectionErrorFragment.forActivity(activity);
        Task<Void> canceled = helper.getTask();
        helper.addConnectionResult(new ConnectionResult(6, fix), 3);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(GoogleApiActivity.class.getName(), started.intent.getComponent().getClassName());
        // A canceled resolution fails the task with an ApiException carrying status 13.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(13, ((ApiException) canceled.getException()).getStatusCode());

        // The task comes from one forActivity call and the result goes in through another. The
        // test therefore relies on both calls reaching the same helper, whose task succeeds on
        // RESULT_OK.
        Task<Void> resolved = ConnectionErrorFragment.forActivity(activity).getTask();
        ConnectionErrorFragment.forActivity(activity).addConnectionResult(new ConnectionResult(6, fix), 3);
        idle();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(resolved.isSuccessful());
    }

    @Test
    public void packageMonitorHearsTheReinstall() {
        List<String> events = new ArrayList<>();
        CleanupTask listener = new CleanupTask() {
            @Override public void dismissDialog() { events.add("added"); }
            @Override public void onPackageMissing() { events.add("missing"); }
        };
        // No monitor is created while the services package is absent. Once it is installed, one is
        // created.
        assertNull(availability.createPackageMonitor(app, listener));
        install(GoogleApiAvailability.PLAY_SERVICES_VERSION_CODE, true);
        assertTrue(availability.createPackageMonitor(app, listener) != null);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
        idle();
        // The expected list holds one onPackageMissing call followed by one dismissDialog call.
        // The broadcast for com.other must therefore not add a second dismissDialog entry.
        assertEquals(List.of("missing", "added"), events);
    }
}
