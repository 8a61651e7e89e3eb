// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.api.mapcore;

/** Which gestures the map takes. */
public interface IUiSettingsDelegate {
    boolean isZoomGesturesEnabled();

    boolean isScrollGesturesEnabled();

    boolean isRotateGesturesEnabled();

    boolean isTiltGesturesEnabled();
}
