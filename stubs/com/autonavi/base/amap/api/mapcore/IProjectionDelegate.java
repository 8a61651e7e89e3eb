// Stand-in for the map SDK class of this name, written from this project's callers.
package com.autonavi.base.amap.api.mapcore;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.VisibleRegion;

/** Converts between screen, map and geographic positions. */
public interface IProjectionDelegate {
    float calculateMapZoomer(LatLng latLng, int screenSize);

    TileProjection fromBoundsToTile(LatLngBounds bounds, int tileZoom, int tileWidth) throws RemoteException;

    LatLng fromScreenLocation(Point screenPoint) throws RemoteException;

    LatLngBounds getMapBounds(LatLng center, float zoom) throws RemoteException;

    VisibleRegion getVisibleRegion() throws RemoteException;

    PointF toMapLocation(LatLng latLng) throws RemoteException;

    Point toScreenLocation(LatLng latLng) throws RemoteException;

    AMapCameraInfo getCameraInfo();

    float toMapLenWithWin(int length);
}
