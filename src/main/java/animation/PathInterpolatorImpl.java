package animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Compatibility version of PathInterpolator that uses a {@link Path} to map an x to y value.
 * <p>
 * This interpolator can be used in two ways, by specifying the control points for a cubic
 * Bezier curve, or by specifying a path.
 * <p>
 * When specifying a cubic Bezier curve, the control points represent the two middle control
 * points(p1, p2 of the Bezier curve), with the starting point restricted to (0, 0) and the
 * ending point restricted to (1, 1).
 * <p>
 * When specifying a path, the path represents the shape of Y(progress) over X(percentage of
 * time). Both x and y values of the path should range from 0 to 1. The path should start
 * with (0, 0) and end with (1, 1). It is good practice to restrict the path to only increase in
 * the x value. If the path has sections where x decreases, the output for those x values are
 * not well defined.
 */
public class PathInterpolatorImpl implements Interpolator {

    /**
     * Path length between samples. A straight line from (0,0) to (1,1), length about 1.414, gives
     * 1 + 707 = 708 samples.
     */
    public static final float PRECISION = 0.002f;
    public final float[] xs;
    public final float[] ys;

    /**
     * Create a PathInterpolator from a Path.
     */
    public PathInterpolatorImpl(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false /* forceClosed */);
        float pathLength = pathMeasure.getLength();
        int numPoints = 1 + (int) (pathLength / PRECISION);
        xs = new float[numPoints];
        ys = new float[numPoints];
        float[] position = new float[2];
        for (int i = 0; i < numPoints; ++i) {
            // Spreads the samples evenly along the arc from 0 to pathLength inclusive, so the last
            // sample is the path's end point.
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            xs[i] = position[0];
            ys[i] = position[1];
        }
    }

    public static Path cubicPath(float controlX1, float controlY1, float controlX2,
            float controlY2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        return path;
    }

    public static Path quadPath(float controlX, float controlY) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(controlX, controlY, 1f, 1f);
        return path;
    }

    /**
     * Create a PathInterpolator from the control points for a cubic Bezier curve.
     * The end points for the Bezier curve are assumed to be at 0,0 and 1,1
     */
    public PathInterpolatorImpl(float controlX1, float controlY1, float controlX2, float controlY2) {
        this(cubicPath(controlX1, controlY1, controlX2, controlY2));
    }

    /**
     * Create a PathInterpolator from the control point for a quadratic Bezier curve.
     * The end points for the Bezier curve are assumed to be at 0,0 and 1,1
     */
    public PathInterpolatorImpl(float controlX, float controlY) {
        this(quadPath(controlX, controlY));
    }

    @Override
    public float getInterpolation(float t) {
        // Inputs outside (0,1) clamp to exactly 0 or 1, whatever the path's own end points are.
        if (t <= 0) {
            return 0;
        } else if (t >= 1) {
            return 1;
        }
        // Do a binary search for the correct x to interpolate between.
        int startIndex = 0;
        int endIndex = xs.length - 1;

        // For increasing xs this keeps xs[startIndex] <= t < xs[endIndex], and it stops when the
        // two indices are adjacent.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (t < xs[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xs[endIndex] - xs[startIndex];
        // A vertical segment has zero x width; returning its start y avoids dividing by zero.
        if (xRange == 0) {
            return ys[startIndex];
        }

        float tInRange = t - xs[startIndex];
        float fraction = tInRange / xRange;

        float startY = ys[startIndex];
        float endY = ys[endIndex];
        // Linear interpolation between the two samples: t halfway across a segment from y 0.4 to
        // 0.6 gives 0.5.
        return startY + (fraction * (endY - startY));
    }
}
