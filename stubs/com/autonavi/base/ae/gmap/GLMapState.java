// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.ae.gmap;

import android.graphics.Point;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;

/**
 * The camera over a flat Web-Mercator world in P20 coordinates (pixels at zoom 20, 256-pixel
 * tiles). Screen conversions ignore the angle and camera degree.
 */
public class GLMapState implements IGLMapState {
    public static final double WORLD = 256.0 * (1 << 20);

    public double centerX = WORLD / 2;
    public double centerY = WORLD / 2;
    public float zoom = 10;
    public float angle;
    public float cameraDegree;
    public int width;
    public int height;

    public static void lonlat2Geo(double longitude, double latitude, IPoint geo) {
        double sin = Math.sin(Math.toRadians(latitude));
        geo.x = (int) ((longitude + 180) / 360 * WORLD);
        geo.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
    }

    /** x is the longitude and y the latitude. */
    public static void geo2LonLat(double x, double y, DPoint lonLat) {
        lonLat.x = x / WORLD * 360 - 180;
        lonLat.y = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / WORLD))));
    }

    /** P20 units per screen pixel. */
    public double scale() {
        return Math.pow(2, 20 - zoom);
    }

    @Override
    public void screenToP20Point(int screenX, int screenY, Point p20) {
        p20.x = (int) (centerX + (screenX - width / 2.0) * scale());
        p20.y = (int) (centerY + (screenY - height / 2.0) * scale());
    }

    public void p20ToScreenPoint(double x, double y, Point screen) {
        screen.x = (int) Math.round((x - centerX) / scale() + width / 2.0);
        screen.y = (int) Math.round((y - centerY) / scale() + height / 2.0);
    }

    @Override
    public void setMapGeoCenter(double x, double y) {
        centerX = x;
        centerY = y;
    }

    @Override
    public float getMapZoomer() {
        return zoom;
    }

    @Override
    public void setMapZoomer(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void setMapAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public void setCameraDegree(float degree) {
        this.cameraDegree = degree;
    }
}
