/*
 * Static factories return framework PathInterpolator objects typed as plain Interpolator. Each
 * public method forwards its arguments unchanged to the matching overload in the nested Api21Impl
 * class. That overload calls the framework constructor: two floats give a quadratic Bezier control
 * point, four give the two cubic control points, and a Path gives the curve itself.
 */
package animation;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Helper that wraps the PathInterpolator introduced in Lollipop.
 */
public final class PathInterpolatorCompat {

    /**
     * Marked API 21 and its methods DoNotInline, so tools keep the framework constructor calls
     * inside this class.
     */
    @RequiresApi(21)
    public static class Api21Impl {

        @DoNotInline
        public static PathInterpolator create(float controlX, float controlY) {
            return new PathInterpolator(controlX, controlY);
        }

        @DoNotInline
        public static PathInterpolator create(
                float controlX1, float controlY1, float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }

        @DoNotInline
        public static PathInterpolator create(Path path) {
            return new PathInterpolator(path);
        }
    }

    /**
     * Creates a PathInterpolator for New API specifications.
     */
    @NonNull
    public static Interpolator create(float controlX, float controlY) {
        // There is no version check here, so every call reaches Api21Impl.
        return Api21Impl.create(controlX, controlY);
    }

    /**
     * Creates a PathInterpolator for New API specifications.
     */
    @NonNull
    public static Interpolator create(
            float controlX1, float controlY1, float controlX2, float controlY2) {
        return Api21Impl.create(controlX1, controlY1, controlX2, controlY2);
    }

    /**
     * Creates a PathInterpolator for New API specifications.
     */
    @NonNull
    public static Interpolator createFromPath(@NonNull Path path) {
        // The path should run from (0, 0) to (1, 1), as PathInterpolator expects.
        return Api21Impl.create(path);
    }
}
