/*
 * Zooms relative to the current level. Running it adds amount to the state's zoom and clamps the
 * result. Merging adds amount to the other message's zoom.
 */
package app.cell;

import com.autonavi.amap.api.mapcore.IGLMapState;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class CameraZoomByUpdate extends AbstractCameraUpdateMessage
{
	public CameraZoomByUpdate()
	{
	}

	@Override
	public void mergeCameraUpdateDelegate(AbstractCameraUpdateMessage message)
	{
		// There is no clamp here. For example, merging +1 into a zoom of 19 gives 20.
		message.zoom += this.amount;
	}

	@Override
	public void runCameraUpdate(IGLMapState state)
	{
		this.zoom = state.getMapZoomer() + this.amount;
		this.zoom = ZoomUtils.clampZoom(mapConfig, zoom);
		this.normalChange(state);
	}
}
