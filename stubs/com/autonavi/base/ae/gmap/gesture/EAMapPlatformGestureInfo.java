// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.ae.gmap.gesture;

/** What a gesture is (type), how far it has got (1 begin, 2 change, 3 end), and where. */
public class EAMapPlatformGestureInfo {
    public int mGestureState;
    public int mGestureType;
    public float[] mLocation;
}
