// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.mapcore.message;

/** A gesture step for the engine: state 100 begins, 101 changes, 102 ends. */
public abstract class AbstractGestureMapMessage {
    public final int state;

    protected AbstractGestureMapMessage(int state) {
        this.state = state;
    }
}
