// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.amap.mapcore;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;

/** A camera change; a NaN or null field leaves that part of the camera alone. */
public abstract class AbstractCameraUpdateMessage {
    public int width;
    public int height;
    public float xPixel;
    public float yPixel;
    public float amount;
    public float zoom = Float.NaN;
    public float bearing = Float.NaN;
    public float tilt = Float.NaN;
    public DPoint geoPoint;
    public IMapConfig mapConfig;

    public abstract void runCameraUpdate(IGLMapState state);

    public abstract void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage message);

    protected void normalChange(IGLMapState state) {
        if (geoPoint != null) {
            state.setMapGeoCenter(geoPoint.x, geoPoint.y);
        }
        if (!Float.isNaN(zoom)) {
            state.setMapZoomer(zoom);
        }
        if (!Float.isNaN(bearing)) {
            state.setMapAngle(bearing);
        }
        if (!Float.isNaN(tilt)) {
            state.setCameraDegree(tilt);
        }
    }
}
