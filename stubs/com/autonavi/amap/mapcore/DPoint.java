// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.amap.mapcore;

/** A point with double coordinates. */
public class DPoint {
    public double x;
    public double y;

    public static DPoint obtain() {
        return new DPoint();
    }

    public static DPoint obtain(double x, double y) {
        DPoint p = new DPoint();
        p.x = x;
        p.y = y;
        return p;
    }

    /** Points aren't pooled. */
    public void recycle() {
    }
}
