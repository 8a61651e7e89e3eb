// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.ae.gmap;

import android.graphics.Point;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The engine's animations: this stand-in draws nothing, so each one ends at once where it would. */
public class GLMapEngine {
    public final GLMapState state;
    public final List<String> animations = new CopyOnWriteArrayList<>();

    public GLMapEngine(GLMapState state) {
        this.state = state;
    }

    public int getAnimateionsCount() {
        return 0;
    }

    public void clearAnimations(int engineId, boolean finish) {
    }

    /** A fling slides the map on, as far as the velocity carries it in a tenth of a second. */
    public void startMapSlidAnim(int engineId, Point from, float velocityX, float velocityY) {
        animations.add("slide " + velocityX + "," + velocityY);
        state.centerX -= velocityX * 0.1 * state.scale();
        state.centerY -= velocityY * 0.1 * state.scale();
    }

    /** A zoom of -9999 or an angle of -9999 leaves that part unchanged. */
    public void startPivotZoomRotateAnim(int engineId, Point pivot, float zoom, int angle, long duration) {
        animations.add("pivot " + zoom + "," + angle);
        if (zoom != -9999) {
            state.zoom = zoom;
        }
        if (angle != -9999) {
            state.angle = angle;
        }
    }
}
