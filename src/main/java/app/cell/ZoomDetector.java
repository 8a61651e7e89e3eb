/*
 * Watches for a gesture that starts and ends with exactly two fingers. The second finger going
 * down records the fingers' mean position and the event time, and the result stays true while two
 * fingers are down. When one of them lifts, the mean offset and elapsed time are stored and
 * onZoomOut is called once.
 */
package app.cell;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger taps: when the second finger lifts, the listener hears how far the fingers' mean
 * moved and how long both were down, and decides whether it was a tap.
 */
public class ZoomDetector {
    public final Context context;
    public final ZoomListener listener;
    public int viewWidth;
    public int viewHeight;
    public MotionEvent event;
    public boolean tracking;
    public long startTime;
    public float startX;
    public float startY;
    public float deltaX;
    public float deltaY;
    public long duration;

    public ZoomDetector(Context context, ZoomListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onViewSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public boolean onTouchEvent(MotionEvent event, int offsetX, int offsetY) {
        this.event = event;
        int action = event.getActionMasked();
        // A new first finger clears any gesture left over from an earlier one.
        if (action == MotionEvent.ACTION_DOWN) {
            tracking = false;
            return false;
        }
        // A third finger abandons the gesture. Going back to two fingers by a lift then reports
        // nothing, because tracking is already false.
        if (event.getPointerCount() != 2) {
            tracking = false;
            return false;
        }
        float x = (event.getX(0) + event.getX(1)) / 2 + offsetX;
        float y = (event.getY(0) + event.getY(1)) / 2 + offsetY;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            tracking = true;
            startTime = event.getEventTime();
            startX = x;
            startY = y;
        } else if (tracking && action == MotionEvent.ACTION_POINTER_UP) {
            tracking = false;
            deltaX = x - startX;
            deltaY = y - startY;
            // Example: a start mean of (100,200) at time 1000 and a lift with mean (104,197) at
            // 1150 give delta (4,-3) and duration 150. The mean still includes the lifting finger.
            duration = event.getEventTime() - startTime;
            listener.onZoomOut(this);
            return true;
        }
        return tracking;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }

    public long getDuration() {
        return duration;
    }

    public abstract static class ZoomListener {
        public abstract void onZoomOut(ZoomDetector detector);
    }
}
