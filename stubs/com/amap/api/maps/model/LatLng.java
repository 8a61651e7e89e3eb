// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** A geographic position in degrees. */
public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * This stub keeps the degrees as given, unlike the SDK's LatLng, which clamps latitude to
     * -90..90 and wraps longitude into -180..180.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
