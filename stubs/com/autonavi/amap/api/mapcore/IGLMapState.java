// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.amap.api.mapcore;

import android.graphics.Point;

/** The map's camera: centre in 20-level pixel coordinates (P20), zoom, angle and camera degree. */
public interface IGLMapState {
    void screenToP20Point(int screenX, int screenY, Point p20);

    void setMapGeoCenter(double x, double y);

    float getMapZoomer();

    void setMapZoomer(float zoom);

    void setMapAngle(float angle);

    void setCameraDegree(float degree);
}
