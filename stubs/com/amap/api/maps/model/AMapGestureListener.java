// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** Hears the touch gestures made on the map. */
public interface AMapGestureListener {
    void onDown(float x, float y);

    void onUp(float x, float y);

    void onDoubleTap(float x, float y);

    void onFling(float velocityX, float velocityY);

    void onLongPress(float x, float y);

    void onScroll(float distanceX, float distanceY);

    void onSingleTap(float x, float y);
}
