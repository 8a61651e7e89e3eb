/*
 * Tracks the first two pointers of a touch stream. A second finger down starts a gesture if the
 * listener accepts it; moves report changes against a baseline; any finger up or a cancel ends the
 * gesture. The baseline span, angle and time move forward only when onScaleRotate returns true, so
 * a listener that declines builds up change until it accepts. The listener reads the latest values
 * through the detector it is passed.
 */
package app.cell;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch and twist. While two fingers are down it reports, against the last step its
 * listener took, the span ratio, the turn in degrees and the time passed.
 */
public class ScaleRotateDetector {
    public final Context context;
    public final ScaleRotateListener listener;
    public int viewWidth;
    public int viewHeight;
    public MotionEvent event;
    public boolean inProgress;
    public float centerX;
    public float centerY;
    public float span;
    public float angle;
    public long time;
    public float scaleFactor = 1;
    public float rotateAngle;
    public float timeDelta;

    public ScaleRotateDetector(Context context, ScaleRotateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onViewSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.event = event;
        int action = event.getActionMasked();
        // Any pointer going up ends the gesture, even with another finger still down, and that
        // event is consumed.
        if (inProgress && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            inProgress = false;
            listener.onScaleRotateEnd(this);
            return true;
        }
        // Single-finger events outside a gesture are left for other handlers.
        if (event.getPointerCount() < 2) {
            return false;
        }
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        centerX = (x0 + x1) / 2;
        centerY = (y0 + y1) / 2;
        float newSpan = (float) Math.hypot(x1 - x0, y1 - y0);
        float newAngle = (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
        // Only a pointer down outside a gesture starts one; further pointer downs during a gesture
        // are ignored.
        if (action == MotionEvent.ACTION_POINTER_DOWN && !inProgress) {
            span = newSpan;
            angle = newAngle;
            time = event.getEventTime();
            scaleFactor = 1;
            rotateAngle = 0;
            // If onScaleRotateBegin returns false there is no gesture, and moves are ignored until
            // the next pointer down.
            inProgress = listener.onScaleRotateBegin(this);
        } else if (action == MotionEvent.ACTION_MOVE && inProgress) {
            // Ratio of the current span to the baseline; for example, 100 px growing to 150 px
            // gives 1.5. A zero baseline gives 1 instead of dividing by zero.
            scaleFactor = span > 0 ? newSpan / span : 1;
            rotateAngle = newAngle - angle;
            // Wraps the turn into -180 to 180 degrees. For example, going from 170 to -170 degrees
            // gives -340, corrected to 20.
            if (rotateAngle > 180) {
                rotateAngle -= 360;
            } else if (rotateAngle < -180) {
                rotateAngle += 360;
            }
            // Milliseconds since the baseline's event time.
            timeDelta = event.getEventTime() - time;
            if (listener.onScaleRotate(this)) {
                span = newSpan;
                angle = newAngle;
                time = event.getEventTime();
            }
        }
        // Events are consumed only while a gesture is in progress.
        return inProgress;
    }

    public MotionEvent getFocusEvent() {
        return event;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /** Milliseconds since the last step taken. */
    public float getTimeDelta() {
        return timeDelta;
    }

    /** Degrees turned since the last step taken. */
    public float getRotateAngle() {
        return rotateAngle;
    }

    public abstract static class ScaleRotateListener {
        public abstract boolean onScaleRotateBegin(ScaleRotateDetector detector);

        public abstract boolean onScaleRotate(ScaleRotateDetector detector);

        public abstract void onScaleRotateEnd(ScaleRotateDetector detector);
    }
}
