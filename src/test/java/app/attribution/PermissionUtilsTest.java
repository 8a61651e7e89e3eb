/*
 * Tests the PermissionUtils checks and request forwarding against Robolectric's shadow application
 * and activity. It also checks that StoragePermissionRequester issues its request from a headless
 * fragment it attaches to the activity, which the test finds again through findFragment.
 */
package app.attribution;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import app.permission2.StoragePermissionRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void checksAndRequestsPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionUtils.hasPhoneStatePermission(app));
        assertFalse(PermissionUtils.hasStoragePermission(app));
        // A null permission counts as granted.
        assertTrue(PermissionUtils.hasPermission(app, null));
        // Granting through the shadow application is enough to flip the phone-state check.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionUtils.hasPhoneStatePermission(app));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // requestPermissions forwards the permission array and the request code to the activity
        // unchanged.
        PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 5);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void storageRequesterAsksFromItsHeadlessFragment() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StoragePermissionRequester requester = new StoragePermissionRequester(activity);
        // The requester attaches its fragment, findFragment returns that same instance, and the
        // request is started for result with code 12121 and only WRITE_EXTERNAL_STORAGE.
        requester.requestStoragePermission();
        assertEquals(requester.getFragment(), requester.findFragment());
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12121, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }
}
