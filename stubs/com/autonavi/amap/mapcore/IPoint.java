// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.amap.mapcore;

/** A point with int coordinates. */
public class IPoint {
    public int x;
    public int y;

    public static IPoint obtain() {
        return new IPoint();
    }

    /** Points aren't pooled. */
    public void recycle() {
    }
}
