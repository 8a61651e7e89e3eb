// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.mapcore.message;

/** A rotation step in degrees about a pivot. */
public class RotateGestureMapMessage extends AbstractGestureMapMessage {
    public final float angleDelta;
    public final int pivotX;
    public final int pivotY;

    private RotateGestureMapMessage(int state, float angleDelta, int pivotX, int pivotY) {
        super(state);
        this.angleDelta = angleDelta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public static RotateGestureMapMessage obtain(int state, float angleDelta, int pivotX, int pivotY) {
        return new RotateGestureMapMessage(state, angleDelta, pivotX, pivotY);
    }
}
