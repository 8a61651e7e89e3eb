/*
 * Exercises the binder wrappers around support and platform fragments, and the delegate helper
 * that forwards fragment lifecycle calls. Transactions are sent as raw parcels, the way a remote
 * caller would, and answers are read back in order. Lifecycle steps that arrive before the
 * delegate exists are queued and replayed once it is dispatched. With no delegate at all, the
 * helper builds its own error view, whose button starts an activity.
 */
package app.fragment.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentWrapperTest {

    /**
     * Writes the interface token the stub checks, transacts, and rewinds the reply to its start.
     * readException then rethrows any error the stub wrote, leaving the reply positioned at the
     * first result value.
     */
    private static Parcel call(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.dynamic.IFragmentWrapper");
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        reply.readException();
        return reply;
    }

    @Test
    public void fragmentsAnswerThroughTheStubsTransactions() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "support").commitNow();
        IBinder wrapper = FragmentWrapper.wrap(fragment).asBinder();
        // For a support fragment, transaction 13 answers 1, 8 answers the tag "support", and 2
        // answers a binder that unwraps to the hosting activity itself.
        assertEquals(1, call(wrapper, 13).readInt());
        assertEquals("support", call(wrapper, 8).readString());
        IObjectWrapper activityOut = IObjectWrapper.Stub.asInterface(call(wrapper, 2).readStrongBinder());
        assertSame(activity, ObjectWrapper.unwrap(activityOut));

        Activity plain = Robolectric.setupActivity(Activity.class);
        android.app.Fragment platform = new android.app.Fragment();
        plain.getFragmentManager().beginTransaction().add(platform, "platform").commitNow();
        // The platform wrapper answers codes 13 and 8 the same way, and 14 gives 0.
        IBinder impl = FragmentWrapperImpl.wrap(platform).asBinder();
        assertEquals(1, call(impl, 13).readInt());
        assertEquals("platform", call(impl, 8).readString());
        assertEquals(0, call(impl, 14).readInt());
    }

    /**
     * Logs each lifecycle call by name, recording the bundle's "k" value for onCreate, so the test
     * can check which steps reached the delegate and in what order.
     */
    static class Recorder implements LifecycleDelegate {
        final List<String> calls = new ArrayList<>();
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { calls.add("view"); return new View(i.getContext()); }
        @Override public void onCreate(Bundle b) { calls.add("create " + (b == null ? null : b.getString("k"))); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onActivityCreated(Activity a, Bundle b, Bundle p) { calls.add("inflate"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onSaveInstanceState(Bundle b) { calls.add("save"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onDestroyView() { calls.add("destroyView"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onLowMemory() { calls.add("lowMemory"); }
    }

    @Test
    public void delegateGetsTheQueuedStepsOrTheErrorViewShows() {
        List<OnDelegateCreatedListener<Recorder>> asked = new ArrayList<>();
        FragmentDelegate<Recorder> helper = new FragmentDelegate<Recorder>() {
            // Keeps the listener instead of calling it, so the test decides when the delegate
            // appears.
            @Override public void initDelegate(OnDelegateCreatedListener<Recorder> listener) { asked.add(listener); }
        };
        Bundle saved = new Bundle();
        saved.putString("k", "v");
        // These four calls arrive while no delegate exists yet.
        helper.onCreate(saved);
        helper.onStart();
        helper.onResume();
        helper.onPause();
        Recorder recorder = new Recorder();
        // Replaying gives only create, with the saved value, and start: the resume that was
        // followed by pause leaves nothing behind.
        asked.get(0).dispatch(recorder);
        assertEquals(List.of("create v", "start"), recorder.calls);
        // With the delegate present, calls go straight through as the third entry.
        helper.onResume();
        assertEquals("resume", recorder.calls.get(2));

        Activity activity = Robolectric.setupActivity(Activity.class);
        FragmentDelegate<Recorder> empty = new FragmentDelegate<Recorder>() {
            // Never dispatches, so the helper has no delegate and falls back to its error view.
            @Override public void initDelegate(OnDelegateCreatedListener<Recorder> listener) { }
        };
        // The returned FrameLayout holds a ViewGroup whose first child is the message text, plus a
        // button with id button1.
        FrameLayout frame = (FrameLayout) empty.onCreateView(LayoutInflater.from(activity), null, null);
        ViewGroup content = (ViewGroup) frame.getChildAt(0);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("missing from your device"));
        Button button = frame.findViewById(android.R.id.button1);
        button.performClick();
        // Idling runs the work the click posted; only then is the started activity recorded, and
        // its intent names the package "com.android.vending".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.vending", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }
}
