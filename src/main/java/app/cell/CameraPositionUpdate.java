/*
 * Moves the camera to absolute values. When merged into another pending message, it copies only
 * the fields it has set. A null geoPoint or a NaN zoom, bearing or tilt counts as unset, so the
 * target keeps its own value.
 */
package app.cell;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class CameraPositionUpdate extends AbstractCameraUpdateMessage
{
	public CameraPositionUpdate()
	{
	}

	@Override
	public void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage message)
	{
		message.geoPoint = this.geoPoint == null ? message.geoPoint : this.geoPoint;
		message.zoom = Float.isNaN(this.zoom) ? message.zoom : this.zoom;
		message.bearing = Float.isNaN(this.bearing) ? message.bearing : this.bearing;
		message.tilt = Float.isNaN(this.tilt) ? message.tilt : this.tilt;
	}

	@Override
	public void runCameraUpdate(IGLMapState state)
	{
		this.normalChange(state);
	}
}
