// Stand-in for the map SDK class of this name, written from this project's callers.
package com.amap.api.maps.model;

/** A marker on the map. */
public class Marker {
    public float rotateAngle;

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }
}
