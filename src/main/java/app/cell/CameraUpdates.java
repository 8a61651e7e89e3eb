/*
 * Builds camera update messages from single values for the map core to apply.
 */
package app.cell;

import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

public final class CameraUpdates {
    /** Turns the camera to a bearing and leaves the rest as it is. */
    public static AbstractCameraUpdateMessage bearing(float bearing) {
        // A fresh update per call, so separate calls never share a message.
        CameraPositionUpdate update = new CameraPositionUpdate();
        update.bearing = bearing;
        return update;
    }
}
