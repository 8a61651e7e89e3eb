/*
 * Checks that path interpolators built through the compat factory and built directly agree at
 * their endpoints and at sample points. Robolectric's native graphics mode backs Path with real
 * geometry, so the curves are computed for real.
 */
package animation;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;
import android.view.animation.Interpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathInterpolatorTest {

    @Test
    public void quadCubicAndPathEaseFromZeroToOne() {
        Path line = new Path();
        // A straight line from (0,0) to (1,1) makes the interpolator the identity, e.g. 0.3 maps
        // to 0.3.
        line.lineTo(1f, 1f);
        Interpolator[] all = {
                PathInterpolatorCompat.create(0.5f, 0f),
                PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1f),
                PathInterpolatorCompat.createFromPath(line),
                new PathInterpolatorImpl(0.5f, 0f),
                new PathInterpolatorImpl(0.25f, 0.1f, 0.25f, 1f),
                new PathInterpolatorImpl(line)};
        for (Interpolator i : all) {
            // Every interpolator must start at 0 and end at 1, within 0.01.
            assertEquals(0f, i.getInterpolation(0f), 0.01f);
            assertEquals(1f, i.getInterpolation(1f), 0.01f);
        }
        // The quad (0.5, 0) eases in: x = t, y = t^2.
        assertEquals(0.25f, all[0].getInterpolation(0.5f), 0.01f);
        assertEquals(0.25f, all[3].getInterpolation(0.5f), 0.01f);
        assertEquals(0.3f, all[5].getInterpolation(0.3f), 0.01f);
        // The compat cubic and the directly built cubic share their control points, so they must
        // give the same value at 0.4.
        assertEquals(all[1].getInterpolation(0.4f), all[4].getInterpolation(0.4f), 0.01f);
    }
}
