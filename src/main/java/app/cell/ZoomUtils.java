/*
 * Zoom helpers for the map engine: one keeps a level within limits, the other derives a level from
 * a point's distance to the centre.
 */
package app.cell;

import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.ae.gmap.GLMapState;

public final class ZoomUtils {
    /** Keeps a zoom within the config's limits; without a config it stays as it is. */
    public static float clampZoom(IMapConfig config, float zoom) {
        if (config == null) {
            return zoom;
        }
        // Example: with limits 3 and 20, zoom 25 becomes 20 and zoom 1 becomes 3.
        return Math.max(config.getMinZoomLevel(), Math.min(config.getMaxZoomLevel(), zoom));
    }

    /**
     * The zoom at which the point lies screenSize pixels from the centre (sx, sy in P20), along
     * the farther axis; a point on the centre keeps the state's zoom.
     */
    public static float calculateZoom(GLMapState state, int sx, int sy, double lat, double lng, int screenSize) {
        IPoint point = IPoint.obtain();
        GLMapState.lonlat2Geo(lng, lat, point);
        double distance = Math.max(Math.abs(point.x - sx), Math.abs(point.y - sy));
        point.recycle();
        if (distance == 0 || screenSize <= 0) {
            return state.getMapZoomer();
        }
        // 20 minus the base-2 log of distance per screen pixel: 4096 over 512 pixels is 8, log2 8
        // is 3, giving zoom 17.
        return (float) (20 - Math.log(distance / screenSize) / Math.log(2));
    }
}
