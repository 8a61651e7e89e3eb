/*
 * Pans the map by a pixel offset. It takes the view center, adds xPixel and yPixel to it, converts
 * that screen point into a P20 point through the map state, and makes that point the new map
 * center.
 */
package app.cell;

import android.graphics.Point;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class CameraCenterUpdate extends AbstractCameraUpdateMessage
{
	public CameraCenterUpdate()
	{
	}

	@Override
	public void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage message)
	{
	}

	public static void toP20Point(IGLMapState state, int screenX, int screenY, Point point)
	{
		state.screenToP20Point(screenX, screenY, point);
	}

	@Override
	public void runCameraUpdate(IGLMapState state)
	{
		float centerX = width / 2.0F;
		float centerY = height / 2.0F;
		float xOffset = this.xPixel;
		float yOffset = this.yPixel;
		centerX += xOffset;
		centerY += yOffset;
		Point geoPoint = new Point();
		// The float center is cut to whole pixels here. For example, width 1081 with xPixel 10
		// gives 550.5, which becomes 550.
		toP20Point(state, (int)centerX, (int)centerY, geoPoint);
		state.setMapGeoCenter(geoPoint.x, geoPoint.y);
	}
}
