// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.mapcore.message;

/** A camera-tilt step in degrees. */
public class HoverGestureMapMessage extends AbstractGestureMapMessage {
    public final float angleDelta;

    private HoverGestureMapMessage(int state, float angleDelta) {
        super(state);
        this.angleDelta = angleDelta;
    }

    public static HoverGestureMapMessage obtain(int state, float angleDelta) {
        return new HoverGestureMapMessage(state, angleDelta);
    }
}
