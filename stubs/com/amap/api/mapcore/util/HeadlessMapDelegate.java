// Stand-in for a map SDK class, written from this project's callers.
package com.amap.api.mapcore.util;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.ae.gmap.GLMapEngine;
import com.autonavi.base.ae.gmap.GLMapState;
import com.autonavi.base.ae.gmap.gesture.EAMapPlatformGestureInfo;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.api.mapcore.IGLSurfaceView;
import com.autonavi.base.amap.api.mapcore.IUiSettingsDelegate;
import com.autonavi.base.amap.mapcore.FPoint;
import com.autonavi.base.amap.mapcore.message.AbstractGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.HoverGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.MoveGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.RotateGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.ScaleGestureMapMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A map without a renderer: it keeps the camera (centre, zoom, angle, camera degree) in a
 * GLMapState, applies and records the gesture messages and camera updates it gets, and converts
 * positions with plain Web Mercator. One engine, id 1; nothing is locked.
 */
public class HeadlessMapDelegate implements IAMapDelegate, IMapConfig, IUiSettingsDelegate {
    public final IGLSurfaceView surface;
    public final Context context;
    public final GLMapState state = new GLMapState();
    public final GLMapEngine engine = new GLMapEngine(state);
    public final List<AbstractGestureMapMessage> gestureMessages = new CopyOnWriteArrayList<>();
    public final List<AbstractCameraUpdateMessage> cameraUpdates = new CopyOnWriteArrayList<>();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public int gestureStatus;
    public boolean gesturesEnabled = true;

    public HeadlessMapDelegate(IGLSurfaceView surface, Context context) {
        this.surface = surface;
        this.context = context;
        state.width = surface.getWidth();
        state.height = surface.getHeight();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public View getGLMapView() {
        // No view exists here, so this gives null, while the SDK's own map delegate returns the
        // view it renders into.
        return null;
    }

    @Override
    public IUiSettingsDelegate getUiSettings() {
        return this;
    }

    @Override
    public GLMapEngine getGLMapEngine() {
        return engine;
    }

    @Override
    public int getEngineIDWithGestureInfo(EAMapPlatformGestureInfo info) {
        return 1;
    }

    @Override
    public void addGestureMapMessage(int engineId, AbstractGestureMapMessage message) {
        gestureMessages.add(message);
        if (message.state != 101) {
            return;
        }
        if (message instanceof MoveGestureMapMessage) {
            MoveGestureMapMessage move = (MoveGestureMapMessage) message;
            state.centerX -= move.touchDeltaX * state.scale();
            state.centerY -= move.touchDeltaY * state.scale();
        } else if (message instanceof ScaleGestureMapMessage) {
            state.zoom = clamp(state.zoom + (float) (((ScaleGestureMapMessage) message).scaleDelta / Math.log(2)));
        } else if (message instanceof RotateGestureMapMessage) {
            state.angle = (state.angle + ((RotateGestureMapMessage) message).angleDelta) % 360;
        } else if (message instanceof HoverGestureMapMessage) {
            state.cameraDegree += ((HoverGestureMapMessage) message).angleDelta;
        }
    }

    private float clamp(float zoom) {
        return Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom));
    }

    @Override
    public void setGestureStatus(int engineId, int status) {
        gestureStatus = status;
    }

    /** A double tap zooms in one level. */
    @Override
    public boolean onDoubleTap(int engineId, MotionEvent event) {
        events.add("doubleTap");
        state.zoom = clamp(state.zoom + 1);
        return true;
    }

    @Override
    public void onLongPress(int engineId, MotionEvent event) {
        events.add("longPress");
    }

    /** Nothing on this map can be tapped. */
    @Override
    public boolean onSingleTapConfirmed(int engineId, MotionEvent event) {
        events.add("singleTap");
        return false;
    }

    @Override
    public void onFling() {
        events.add("fling");
    }

    @Override
    public void zoomOut(int engineId) {
        events.add("zoomOut");
        state.zoom = clamp(state.zoom - 1);
    }

    @Override
    public int getMapWidth() {
        return state.width;
    }

    @Override
    public int getMapHeight() {
        return state.height;
    }

    /**
     * The map angle, and the camera degree below, are never locked in this stub, while the SDK's
     * delegate follows its lock settings.
     */
    @Override
    public boolean isLockMapAngle(int engineId) {
        return false;
    }

    @Override
    public float getMapAngle(int engineId) {
        return state.angle;
    }

    @Override
    public float getPreciseLevel(int engineId) {
        return state.zoom;
    }

    @Override
    public boolean isLockMapCameraDegree(int engineId) {
        return false;
    }

    @Override
    public float getCameraDegree(int engineId) {
        return state.cameraDegree;
    }

    @Override
    public void moveCamera(AbstractCameraUpdateMessage update) {
        update.mapConfig = this;
        update.width = state.width;
        update.height = state.height;
        update.runCameraUpdate(state);
        cameraUpdates.add(update);
    }

    @Override
    public GLMapState getMapProjection() {
        return state;
    }

    @Override
    public IMapConfig getMapConfig() {
        return this;
    }

    @Override
    public void latlon2Geo(double latitude, double longitude, IPoint geo) {
        GLMapState.lonlat2Geo(longitude, latitude, geo);
    }

    @Override
    public void getPixel2LatLng(int x, int y, DPoint latLng) {
        Point p20 = new Point();
        state.screenToP20Point(x, y, p20);
        GLMapState.geo2LonLat(p20.x, p20.y, latLng);
    }

    /** Map positions are P20 offsets from the centre. */
    @Override
    public void getLatLng2Map(double latitude, double longitude, FPoint map) {
        IPoint geo = IPoint.obtain();
        GLMapState.lonlat2Geo(longitude, latitude, geo);
        map.x = (float) (geo.x - state.centerX);
        map.y = (float) (geo.y - state.centerY);
    }

    @Override
    public void getLatLng2Pixel(double latitude, double longitude, IPoint pixel) {
        IPoint geo = IPoint.obtain();
        GLMapState.lonlat2Geo(longitude, latitude, geo);
        Point screen = new Point();
        state.p20ToScreenPoint(geo.x, geo.y, screen);
        pixel.x = screen.x;
        pixel.y = screen.y;
    }

    /** What a view of the given size, or of this map's size when 0, shows around the centre at the zoom. */
    @Override
    public LatLngBounds getMapBounds(LatLng center, float zoom, int width, int height) {
        IPoint geo = IPoint.obtain();
        GLMapState.lonlat2Geo(center.longitude, center.latitude, geo);
        double scale = Math.pow(2, 20 - zoom);
        double halfW = (width > 0 ? width : state.width) * scale / 2;
        double halfH = (height > 0 ? height : state.height) * scale / 2;
        DPoint sw = DPoint.obtain();
        DPoint ne = DPoint.obtain();
        GLMapState.geo2LonLat(geo.x - halfW, geo.y + halfH, sw);
        GLMapState.geo2LonLat(geo.x + halfW, geo.y - halfH, ne);
        return new LatLngBounds(new LatLng(sw.y, sw.x), new LatLng(ne.y, ne.x));
    }

    @Override
    public AMapCameraInfo getCamerInfo() {
        DPoint center = DPoint.obtain();
        GLMapState.geo2LonLat(state.centerX, state.centerY, center);
        return new AMapCameraInfo(new LatLng(center.y, center.x), state.zoom, state.angle, state.cameraDegree);
    }

    /** A length in screen pixels as P20 units. */
    @Override
    public float toMapLenWithWin(int length) {
        return (float) (length * state.scale());
    }

    @Override
    public double getSX() {
        return state.centerX;
    }

    @Override
    public double getSY() {
        return state.centerY;
    }

    @Override
    public float getMinZoomLevel() {
        return 3;
    }

    @Override
    public float getMaxZoomLevel() {
        return 20;
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        return gesturesEnabled;
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        return gesturesEnabled;
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        return gesturesEnabled;
    }
}
