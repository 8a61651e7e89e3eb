// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.mapcore;

/** A point with float coordinates. */
public class FPoint {
    public float x;
    public float y;

    public static FPoint obtain() {
        return new FPoint();
    }

    /** Points aren't pooled. */
    public void recycle() {
    }
}
