/*
 * Checks that the lifecycle fragment attached to an activity reports created but not started after
 * onCreate, and started after onStart, for both a plain Activity and a FragmentActivity.
 */
package api.lifecycle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {

    private static void createdThenStarted(ActivityController<? extends Activity> controller) {
        LifecycleFragment fragment = LifecycleCallback.getFragment(controller.create().get());
        // Runs the main looper's pending tasks, so any work queued while attaching the fragment is
        // done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isCreated());
        assertFalse(fragment.isStarted());
        // Moving the activity on to onStart must be enough to flip isStarted.
        controller.start();
        assertTrue(fragment.isStarted());
    }

    @Test
    public void createdIsNotYetStarted() {
        createdThenStarted(Robolectric.buildActivity(Activity.class));
        // Both kinds of activity must pass the same checks.
        createdThenStarted(Robolectric.buildActivity(FragmentActivity.class));
    }
}
