// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.api.mapcore;

import android.content.Context;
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
import com.autonavi.base.amap.mapcore.FPoint;
import com.autonavi.base.amap.mapcore.message.AbstractGestureMapMessage;

/** The map: its engine, camera, gestures and conversions. */
public interface IAMapDelegate {
    Context getContext();

    View getGLMapView();

    IUiSettingsDelegate getUiSettings();

    GLMapEngine getGLMapEngine();

    int getEngineIDWithGestureInfo(EAMapPlatformGestureInfo info);

    void addGestureMapMessage(int engineId, AbstractGestureMapMessage message);

    void setGestureStatus(int engineId, int status);

    boolean onDoubleTap(int engineId, MotionEvent event);

    void onLongPress(int engineId, MotionEvent event);

    boolean onSingleTapConfirmed(int engineId, MotionEvent event);

    void onFling();

    void zoomOut(int engineId);

    int getMapWidth();

    int getMapHeight();

    boolean isLockMapAngle(int engineId);

    float getMapAngle(int engineId);

    float getPreciseLevel(int engineId);

    boolean isLockMapCameraDegree(int engineId);

    float getCameraDegree(int engineId);

    void moveCamera(AbstractCameraUpdateMessage update);

    GLMapState getMapProjection();

    IMapConfig getMapConfig();

    void latlon2Geo(double latitude, double longitude, IPoint geo);

    void getPixel2LatLng(int x, int y, DPoint latLng);

    void getLatLng2Map(double latitude, double longitude, FPoint map);

    void getLatLng2Pixel(double latitude, double longitude, IPoint pixel);

    LatLngBounds getMapBounds(LatLng center, float zoom, int width, int height);

    AMapCameraInfo getCamerInfo();

    float toMapLenWithWin(int length);
}
