/*
 * Turns touch events into pan steps for a ScrollListener. Each event's fingers, shifted by the
 * given offsets, are averaged into one point. The first finger down stores that point as the focus
 * and asks onMoveBegin whether to start. Each move then reports the distance from the focus, and
 * the last finger up or a cancel ends the pan through onMoveEnd. The listener reads the distance
 * and the event through the getters while its callback runs.
 */
package app.cell;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Pans: the move of the fingers' focus since the last step the listener took. A finger going down
 * or up starts the count again, so the focus does not jump.
 */
public class ScrollDetector {
    public final Context context;
    public final ScrollListener listener;
    public int viewWidth;
    public int viewHeight;
    public MotionEvent event;
    public boolean inProgress;
    public final PointF focus = new PointF();
    public final PointF distance = new PointF();

    public ScrollDetector(Context context, ScrollListener listener) {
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
        boolean lifting = action == MotionEvent.ACTION_POINTER_UP;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            // A pointer-up event still contains the lifting finger, so it is left out of the mean:
            // with fingers at (0,0) and (100,0) and the second lifting, the focus becomes (0,0).
            if (lifting && i == event.getActionIndex()) {
                continue;
            }
            x += event.getX(i) + offsetX;
            y += event.getY(i) + offsetY;
            count++;
        }
        x /= count;
        y /= count;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                focus.set(x, y);
                distance.set(0, 0);
                // If onMoveBegin returns false, moves are ignored until the next ACTION_DOWN.
                inProgress = listener.onMoveBegin(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                focus.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // The focus moves only when onMove returns true, so refused steps add up. From
                    // focus (10,10), a refused move to (13,10) reports (3,0), and the next move,
                    // to (16,10), reports (6,0).
                    distance.set(x - focus.x, y - focus.y);
                    if (listener.onMove(this)) {
                        focus.set(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    inProgress = false;
                    listener.onMoveEnd(this);
                }
                break;
            default:
        }
        return inProgress;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public PointF getDistance() {
        return distance;
    }

    public interface ScrollListener {
        boolean onMoveBegin(ScrollDetector detector);

        boolean onMove(ScrollDetector detector);

        void onMoveEnd(ScrollDetector detector);
    }
}
