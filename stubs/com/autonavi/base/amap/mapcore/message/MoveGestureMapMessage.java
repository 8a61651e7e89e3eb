// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.mapcore.message;

/** A pan step in screen pixels. */
public class MoveGestureMapMessage extends AbstractGestureMapMessage {
    public final float touchDeltaX;
    public final float touchDeltaY;

    private MoveGestureMapMessage(int state, float touchDeltaX, float touchDeltaY) {
        super(state);
        this.touchDeltaX = touchDeltaX;
        this.touchDeltaY = touchDeltaY;
    }

    public static MoveGestureMapMessage obtain(int state, float touchDeltaX, float touchDeltaY) {
        return new MoveGestureMapMessage(state, touchDeltaX, touchDeltaY);
    }
}
