/*
 * Tracks a drag made with exactly two fingers and reports it to a TiltListener. The second finger
 * going down records both positions as baselines and asks onHoverBegin whether to start. Each move
 * computes each finger's move from its baseline and stores their mean in delta. A finger lifting,
 * or a cancel, ends the drag through onHoverEnd.
 */
package app.cell;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Two-finger drags: each finger's move since the last step the listener took, and their mean.
 */
public class TiltDetector {
    public final Context context;
    public final TiltListener listener;
    public int viewWidth;
    public int viewHeight;
    public MotionEvent event;
    public boolean inProgress;
    public final PointF[] last = {new PointF(), new PointF()};
    public final PointF[] moves = {new PointF(), new PointF()};
    public final PointF delta = new PointF();

    public TiltDetector(Context context, TiltListener listener) {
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
        // This check comes before the pointer count because a lifting finger is still counted in
        // its own event; that event returns true.
        if (inProgress && (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            inProgress = false;
            listener.onHoverEnd(this);
            return true;
        }
        // With one finger, or three or more, the event is ignored and false is returned, even
        // while a drag is in progress.
        if (event.getPointerCount() != 2) {
            return false;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN && !inProgress) {
            for (int i = 0; i < 2; i++) {
                last[i].set(event.getX(i) + offsetX, event.getY(i) + offsetY);
                moves[i].set(0, 0);
            }
            delta.set(0, 0);
            inProgress = listener.onHoverBegin(this);
        } else if (action == MotionEvent.ACTION_MOVE && inProgress) {
            for (int i = 0; i < 2; i++) {
                moves[i].set(event.getX(i) + offsetX - last[i].x, event.getY(i) + offsetY - last[i].y);
            }
            // Example: finger 0 moved (4,2) and finger 1 moved (6,-2), so delta is (5,0).
            delta.set((moves[0].x + moves[1].x) / 2, (moves[0].y + moves[1].y) / 2);
            // Baselines reset only when onHover returns true, so refused steps add up into the
            // next move.
            if (listener.onHover(this)) {
                for (int i = 0; i < 2; i++) {
                    last[i].set(event.getX(i) + offsetX, event.getY(i) + offsetY);
                }
            }
        }
        return inProgress;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public PointF getDelta() {
        return delta;
    }

    /** The move of finger 0 or 1. */
    public PointF getPointer(int index) {
        return moves[index];
    }

    public interface TiltListener {
        boolean onHoverBegin(TiltDetector detector);

        boolean onHover(TiltDetector detector);

        void onHoverEnd(TiltDetector detector);
    }
}
