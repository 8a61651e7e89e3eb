/*
 * Listens to the device orientation sensor and turns each heading into a map bearing and a marker
 * rotation. registerSensor and unregisterSensor attach and detach this listener at normal delay.
 * Both do nothing when no sensor manager or orientation sensor was found. A reading is posted as a
 * background task only when the throttle window has passed and no map animation is running. The
 * task corrects for screen rotation, wraps the heading into -180..180, and acts only on changes of
 * 3 degrees or more. cameraFollowing decides whether the camera turns along with the marker.
 */
package app.cell;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

public final class CompassSensor implements SensorEventListener
{
	public Context context;
	public Sensor sensor;
	/**
	 * This is the last applied heading in degrees, within -180..180, and it starts at 0.
	 */
	public float azimuth;
	public Marker marker;
	public long lastUpdateTime = 0;
	public IAMapDelegate mapDelegate;
	public SensorManager sensorManager;
	public boolean cameraFollowing = true;

	public CompassSensor(Context context, IAMapDelegate iAMapDelegate)
	{
		this.context = context.getApplicationContext();
		this.mapDelegate = iAMapDelegate;
		// Any failure here leaves sensor null, so registering and unregistering become no-ops.
		try
		{
			this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if (this.sensorManager != null)
				this.sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps Display rotation 1, 2 and 3 to 90, 180 and -90 degrees. Rotation 0, unknown values, a
	 * null context or a missing window manager all give 0.
	 */
	public static int getScreenRotation(Context context)
	{
		int degrees = 0;
		if (context != null)
		{
			WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			if (manager != null)
			{
				Display display = manager.getDefaultDisplay();
				try
				{
					switch (display.getRotation())
					{
						case 1:
							degrees = 90;
							break;
						case 2:
							degrees = 180;
							break;
						case 3:
							degrees = -90;
							break;
						case 0:
						default:
							break;
					}
				} catch (Throwable throwable)
				{
				}
			}
		}
		return degrees;
	}

	public final void unregisterSensor()
	{

		if (this.sensorManager != null && this.sensor != null)
			this.sensorManager.unregisterListener(this, this.sensor);
	}

	public final void registerSensor()
	{
		if (this.sensorManager != null && this.sensor != null)
			this.sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public final void onSensorChanged(final SensorEvent event)
	{
		try
		{
			// throttle updates to at most one every 100 ms
			if (System.currentTimeMillis() - this.lastUpdateTime < 100L)
				return;
			// Readings that arrive while the map engine has animations pending are dropped.
			if (this.mapDelegate.getGLMapEngine() == null || this.mapDelegate.getGLMapEngine().getAnimateionsCount() <= 0)
				TaskExecutor.getInstance().addTask(new Task()
				{
					@Override
					public final void runTask()
					{
						if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
						{
							// Java's % keeps the sign, so the sum lands in -90..360 before
							// wrapping. For example, 350 at rotation 90 gives 440 % 360 = 80. A
							// reading of 300 at rotation 0 becomes -60.
							float measuredAzimuth = (event.values[0] + getScreenRotation(CompassSensor.this.context)) % 360.0F;
							if (measuredAzimuth > 180.0F)
							{
								measuredAzimuth -= 360.0F;
							} else if (measuredAzimuth < -180.0F)
							{
								measuredAzimuth += 360.0F;
							}
							final float delta = CompassSensor.this.azimuth - measuredAzimuth;
							// A NaN heading gives a NaN delta, which fails the < 3 test. It is
							// therefore applied, and then stored as 0.
							if (!(Math.abs(delta) < 3.0f))
							{
								CompassSensor.this.azimuth = Float.isNaN(measuredAzimuth) ? 0.0f : measuredAzimuth;
								if (CompassSensor.this.marker != null)
									try
									{
										if (CompassSensor.this.cameraFollowing)
										{
											// With the camera turned to the heading, the marker
											// gets the opposite angle. Otherwise only the marker
											// turns, by 360 minus the heading. For example, a
											// heading of -60 gives 420.
											CompassSensor.this.mapDelegate.moveCamera(CameraUpdates.bearing(CompassSensor.this.azimuth));
											CompassSensor.this.marker.setRotateAngle(-CompassSensor.this.azimuth);
										} else
										{
											CompassSensor.this.marker.setRotateAngle(360.0F - CompassSensor.this.azimuth);
										}
									} catch (Throwable e)
									{
										e.printStackTrace();
									}
								// The timestamp is set only after an accepted change. The 100 ms
								// throttle therefore counts from the last applied heading, not
								// from the last reading.
								CompassSensor.this.lastUpdateTime = System.currentTimeMillis();
							}
						}
					}
				});
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public final void setMarker(Marker marker)
	{
		this.marker = marker;
	}

	public final void setCameraFollowing(boolean following)
	{
		this.cameraFollowing = following;
	}
}
