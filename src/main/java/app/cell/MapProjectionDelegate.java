/*
 * Converts between latitude/longitude, screen pixels, map units and tile indices by forwarding
 * each conversion to the IAMapDelegate. Results are written into pooled IPoint, DPoint or FPoint
 * objects taken with obtain. They are copied into new Android or LatLng values before the pooled
 * object goes back through recycle. A null point, LatLng or bounds argument gives null. The
 * exception is calculateMapZoomer, which falls back to zoom 3 when the delegate, point, projection
 * state or config is missing.
 */
package app.cell;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.RemoteException;

import com.amap.api.maps.model.AMapCameraInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.VisibleRegion;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.interfaces.IMapConfig;
import com.autonavi.base.ae.gmap.GLMapState;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.api.mapcore.IProjectionDelegate;
import com.autonavi.base.amap.mapcore.FPoint;

public final class MapProjectionDelegate implements IProjectionDelegate
{
	public IAMapDelegate delegate;

	public MapProjectionDelegate(IAMapDelegate baseMap)
	{
		this.delegate = baseMap;
	}

	@Override
	public float calculateMapZoomer(LatLng latLng, int screenSize)
	{
		if (delegate == null || latLng == null)
			return 3f;
		GLMapState mapState = delegate.getMapProjection();
		IMapConfig mapConfig = delegate.getMapConfig();
		if (mapState == null || mapConfig == null)
			return 3f;
		// The map config's SX and SY are cut to ints and passed to ZoomUtils together with the
		// target point and screen size.
		return ZoomUtils.calculateZoom(mapState, (int)(mapConfig.getSX()), (int)(mapConfig.getSY()), latLng.latitude, latLng.longitude, screenSize);
	}

	@Override
	public TileProjection fromBoundsToTile(LatLngBounds bounds, int tileZoom, int tileWidth) throws RemoteException
	{
		TileProjection tileProjection = null;
		// tileZoom must lie in 0..20, so that the shift below is not negative. tileWidth must be
		// positive, so that the division cannot be by zero.
		if (bounds == null || tileZoom < 0 || tileZoom > 20 || tileWidth <= 0)
			return tileProjection;
		IPoint iPoint = IPoint.obtain();
		IPoint iPoint2 = IPoint.obtain();
		// The southwest corner gives the tile x range start and the pixel x offset. The northeast
		// corner gives the tile y end and the pixel y offset.
		delegate.latlon2Geo(bounds.southwest.latitude, bounds.southwest.longitude, iPoint);
		delegate.latlon2Geo(bounds.northeast.latitude, bounds.northeast.longitude, iPoint2);
		//将LatlngBounds的经纬度坐标换算为墨卡托瓦片坐标系下的四个整数x,y值
		int shift = 20 - tileZoom;

		// pixel offsets of the corners inside their tiles
		int tileX1 = (iPoint.x >> shift) / tileWidth;
		// Example with tileZoom 18 (shift 2), tileWidth 256 and x 1,000,000: the tile is 250,000 /
		// 256 = 976. The offset is 1,000,000 - 3904 * 256 = 576, and shifting by 2 gives 144
		// pixels.
		int tilePXOs = iPoint.x - (tileX1 << shift) * tileWidth;
		int tileX0 = tilePXOs >> shift;
		int tileY1 = (iPoint.y >> shift) / tileWidth;

		int tileX3 = (iPoint2.x >> shift) / tileWidth;
		int tileY3 = (iPoint2.y >> shift) / tileWidth;
		int tilePYOs = iPoint2.y - (tileY3 << shift) * tileWidth;
		int tileY0 = tilePYOs >> shift;

		// The pooled points can go back once their x and y have been copied into the ints above.
		iPoint.recycle();
		iPoint2.recycle();

		tileProjection = new TileProjection(tileX0, tileY0, tileX1, tileX3, tileY3, tileY1);
		return tileProjection;
	}

	@Override
	public LatLng fromScreenLocation(Point screenPoint) throws RemoteException
	{
		LatLng latLng = null;
		if (screenPoint == null)
			return latLng;
		DPoint dPoint = DPoint.obtain();
		delegate.getPixel2LatLng(screenPoint.x, screenPoint.y, dPoint);
		// DPoint holds longitude in x and latitude in y, so the two are swapped into LatLng's
		// latitude-first order.
		latLng = new LatLng(dPoint.y, dPoint.x);
		dPoint.recycle();
		return latLng;
	}

	@Override
	public LatLngBounds getMapBounds(LatLng center, float zoom) throws RemoteException
	{
		LatLngBounds result = null;
		if (delegate != null && center != null)
		{
			result = delegate.getMapBounds(center, zoom, 0, 0);
		}

		return result;
	}

	@Override
	public VisibleRegion getVisibleRegion() throws RemoteException
	{
		int mapWidth = delegate.getMapWidth();
		int mapHeight = delegate.getMapHeight();
		// The four view corners are converted one by one. The bounds include all four, so the box
		// covers the whole view even when the map is rotated or tilted.
		LatLng topLeft = this.fromScreenLocation(new Point(0, 0));
		LatLng topRight = this.fromScreenLocation(new Point(mapWidth, 0));
		LatLng bottomLeft = this.fromScreenLocation(new Point(0, mapHeight));
		LatLng bottomRight = this.fromScreenLocation(new Point(mapWidth, mapHeight));
		LatLngBounds bounds = LatLngBounds.builder().include(bottomLeft).include(bottomRight).include(topLeft).include(topRight).build();
		return new VisibleRegion(bottomLeft, bottomRight, topLeft, topRight, bounds);
	}

	@Override
	public PointF toMapLocation(LatLng latLng) throws RemoteException
	{

		PointF pointF = null;
		if (latLng == null)
			return pointF;
		FPoint fPoint = FPoint.obtain();
		delegate.getLatLng2Map(latLng.latitude, latLng.longitude, fPoint);
		pointF = new PointF(fPoint.x, fPoint.y);
		fPoint.recycle();
		return pointF;
	}

	@Override
	public Point toScreenLocation(LatLng latLng) throws RemoteException
	{
		if (latLng == null)
			return null;
		IPoint iPoint = IPoint.obtain();
		this.delegate.getLatLng2Pixel(latLng.latitude, latLng.longitude, iPoint);
		// Pixel coordinates come back as integers in IPoint, so any fraction is already gone.
		Point screenPoint = new Point(iPoint.x, iPoint.y);
		iPoint.recycle();
		return screenPoint;
	}

	@Override
	public AMapCameraInfo getCameraInfo()
	{
		return this.delegate.getCamerInfo();
	}

	@Override
	public float toMapLenWithWin(int i)
	{
		// Zero or negative window lengths return 0 without asking the delegate.
		if (i <= 0)
		{
			return 0.0F;
		} else
		{
			return this.delegate.toMapLenWithWin(i);
		}
	}
}
