// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.mapcore.message;

/** A zoom step: the natural log of the scale factor, about a pivot. */
public class ScaleGestureMapMessage extends AbstractGestureMapMessage {
    public final float scaleDelta;
    public final int pivotX;
    public final int pivotY;

    private ScaleGestureMapMessage(int state, float scaleDelta, int pivotX, int pivotY) {
        super(state);
        this.scaleDelta = scaleDelta;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public static ScaleGestureMapMessage obtain(int state, float scaleDelta, int pivotX, int pivotY) {
        return new ScaleGestureMapMessage(state, scaleDelta, pivotX, pivotY);
    }
}
