/*
 * Runs the README's usage example as a test, so the example keeps compiling and producing the
 * stated results.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.cell.CameraUpdates;
import app.cell.EmptyGLView;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's example: a caller completes and chains a task, then turns a map. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    @Test
    public void run() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // continueWith maps the source task's result into a string task. It completes only after
        // setResult and after the main looper runs.
        Task<String> text = source.getTask().continueWith(task -> "got " + task.getResult());
        source.setResult(42);
        // Idling lets any continuation posted to the main looper run before getResult is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("got 42", text.getResult());

        // Setting a bearing of 90 through a camera update makes getMapAngle report 90, compared
        // with zero tolerance.
        IAMapDelegate map = new EmptyGLView(RuntimeEnvironment.getApplication()).getDelegate();
        map.moveCamera(CameraUpdates.bearing(90));
        assertEquals(90, map.getMapAngle(1), 0);
    }
}
