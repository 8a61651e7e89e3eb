// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** Where the camera is: its target, zoom, bearing and tilt. */
public class AMapCameraInfo {
    public final LatLng target;
    public final float zoom;
    public final float bearing;
    public final float tilt;

    public AMapCameraInfo(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }
}
