/*
 * Robolectric tests for map gestures, the compass, camera updates, projection, text markers, tile
 * routing, style items and offline download steps, all run against a headless map delegate.
 * Gestures go through touch(), which builds multi-pointer MotionEvents on a test-driven clock and
 * feeds them to MapGestureHandler. Results are read back from the delegate's recorded gesture
 * messages, its event names, the engine's animation list and its camera state. Every scenario must
 * begin with start(), which resets the clock, the recorded lists and the handler's counters, so
 * earlier gestures do not bleed into the next one.
 */
package app.cell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.mapcore.util.HeadlessMapDelegate;
import com.amap.api.mapcore.util.al;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlaySource;
import com.amap.api.maps.model.TileProjection;
import com.amap.api.maps.model.TileProvider;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.autonavi.base.ae.gmap.bean.TileSourceReq;
import com.autonavi.base.ae.gmap.style.StyleItem;
import com.autonavi.base.amap.mapcore.message.AbstractGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.HoverGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.MoveGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.RotateGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.ScaleGestureMapMessage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private Context context;
    /**
     * Comes from EmptyGLView as a HeadlessMapDelegate. setUp sizes its state to 1000 × 1000, which
     * puts the screen centre at (500, 500).
     */
    private HeadlessMapDelegate map;
    private MapGestureHandler handler;
    private final List<String> heard = new ArrayList<>();
    /**
     * One down time is shared by every event of a gesture and reset only on ACTION_DOWN.
     */
    private long downTime;
    private long now;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        map = (HeadlessMapDelegate) new EmptyGLView(context).getDelegate();
        map.state.width = 1000;
        map.state.height = 1000;
        handler = new MapGestureHandler(map);
        // Records each callback by name. Scroll is kept once, because drags fire it repeatedly.
        handler.setGestureListener(new AMapGestureListener() {
            public void onDown(float x, float y) { heard.add("down"); }
            public void onUp(float x, float y) { heard.add("up"); }
            public void onDoubleTap(float x, float y) { heard.add("doubleTap"); }
            public void onFling(float vx, float vy) { heard.add("fling"); }
            public void onLongPress(float x, float y) { heard.add("longPress"); }
            public void onScroll(float dx, float dy) { if (!heard.contains("scroll")) heard.add("scroll"); }
            public void onSingleTap(float x, float y) { heard.add("singleTap"); }
        });
    }

    /** Sends an event of the given pointers (x, y pairs); action's pointer index is in bits 8+. */
    private void touch(int action, long step, float... xy) {
        // The step in milliseconds sets the time between events, which drives fling velocity and
        // the tap, double-tap and long-press timing.
        now += step;
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal array positions, so a finger keeps its id only while earlier
            // fingers stay in the event.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        handler.onTouchEvent(event);
    }

    private void start() {
        // The clock starts from uptime, so event times line up with the timers the handler posts
        // to the looper.
        now = SystemClock.uptimeMillis();
        map.gestureMessages.clear();
        map.events.clear();
        heard.clear();
        handler.resetCounters();
    }

    private List<String> kinds() {
        List<String> kinds = new ArrayList<>();
        for (AbstractGestureMapMessage m : map.gestureMessages) {
            // Builds strings such as "Move100" from the message class, with "GestureMapMessage"
            // removed, plus its state. The tests expect state 100 first, 101 during, and 102 last.
            kinds.add(m.getClass().getSimpleName().replace("GestureMapMessage", "") + m.state);
        }
        return kinds;
    }

    @Test
    public void oneFingerDragMovesTheMapAndFlingSlidesIt() {
        start();
        // A 100-pixel drag in two 50 ms steps, then a 300 ms hold before lifting, so the release
        // is too slow to fling.
        double centerX = map.state.centerX;
        touch(MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 150, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 300, 200, 100);
        touch(MotionEvent.ACTION_UP, 10, 200, 100);
        assertEquals("Move100", kinds().get(0));
        assertTrue(kinds().contains("Move101"));
        assertEquals("Move102", kinds().get(kinds().size() - 1));
        // The centre moves against the drag by 100 pixels converted with the current scale, within
        // one pixel's worth.
        assertEquals(centerX - 100 * map.state.scale(), map.state.centerX, map.state.scale());
        assertEquals("down", heard.get(0));
        assertTrue(heard.contains("scroll") && heard.contains("up"));

        start();
        // Moves of 100 pixels every 10 ms are fast enough to fling: the listener and delegate both
        // hear it, and a slide animation is queued last.
        touch(MotionEvent.ACTION_DOWN, 0, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 10, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 10, 300, 100);
        touch(MotionEvent.ACTION_UP, 10, 400, 100);
        assertTrue(heard.contains("fling"));
        assertTrue(map.events.contains("fling"));
        assertTrue(map.engine.animations.get(map.engine.animations.size() - 1).startsWith("slide"));
    }

    @Test
    public void pinchZoomsTwistRotatesAndASecondFingerLiftingStopsTheDrag() {
        start();
        float zoom = map.state.zoom;
        // Two fingers 200 pixels apart spread to 400 apart, and log2(400 / 200) = 1 zoom level.
        touch(MotionEvent.ACTION_DOWN, 0, 400, 500);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 400, 500, 600, 500);
        touch(MotionEvent.ACTION_MOVE, 100, 300, 500, 700, 500);
        assertTrue(kinds().contains("Scale101"));
        assertEquals(zoom + 1, map.state.zoom, 0.01);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 200, 300, 500, 700, 500);
        // After the second finger lifts, the zoom is expected to be 2.5 above where it started.
        assertEquals(zoom + 2.5, map.state.zoom, 0.01);
        map.gestureMessages.clear();
        // Once the second finger lifts, moving the one left on screen produces no Move updates.
        touch(MotionEvent.ACTION_MOVE, 50, 100, 500);
        touch(MotionEvent.ACTION_MOVE, 50, 0, 500);
        assertTrue(!kinds().contains("Move101"));
        touch(MotionEvent.ACTION_UP, 10, 0, 500);

        start();
        touch(MotionEvent.ACTION_DOWN, 0, 400, 500);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 400, 500, 600, 500);
        // The fingers go from a level line to the vector (188, 68), and atan(68 / 188) ≈ 19.9°, so
        // the angle is about 20.
        touch(MotionEvent.ACTION_MOVE, 100, 406, 466, 594, 534);
        assertTrue(kinds().contains("Rotate101"));
        assertEquals(20, map.state.angle, 1);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 300, 406, 466, 594, 534);
        touch(MotionEvent.ACTION_UP, 10, 406, 466);
        // After the lift and release, the angle is expected to settle near 58.
        assertEquals(58, map.state.angle, 1);
    }

    @Test
    public void twoFingerDragTiltsAndTwoFingerTapZoomsOut() {
        start();
        touch(MotionEvent.ACTION_DOWN, 0, 400, 500);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 400, 500, 600, 500);
        // Both fingers move down together, 30 then 60 pixels, which is read as a tilt (Hover), not
        // a pan.
        touch(MotionEvent.ACTION_MOVE, 100, 400, 530, 600, 530);
        touch(MotionEvent.ACTION_MOVE, 100, 400, 560, 600, 560);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 300, 400, 560, 600, 560);
        touch(MotionEvent.ACTION_UP, 10, 400, 560);
        assertTrue(kinds().contains("Hover101"));
        assertEquals(10, map.state.cameraDegree, 0.01);
        assertTrue(!kinds().contains("Move101"));

        start();
        float zoom = map.state.zoom;
        // Two fingers down and up within 60 ms without moving is a two-finger tap: one zoomOut
        // event and one level out.
        touch(MotionEvent.ACTION_DOWN, 0, 400, 500);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 400, 500, 600, 500);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 60, 400, 500, 600, 500);
        touch(MotionEvent.ACTION_UP, 10, 400, 500);
        assertEquals(List.of("zoomOut"), map.events);
        assertEquals(zoom - 1, map.state.zoom, 0.001);
    }

    @Test
    public void doubleTapZoomsInAndLongPressIsHeard() {
        start();
        float zoom = map.state.zoom;
        // Two quick taps 100 ms apart at the same point make a double tap, which zooms in one
        // level through a Scale gesture.
        touch(MotionEvent.ACTION_DOWN, 0, 300, 300);
        touch(MotionEvent.ACTION_UP, 50, 300, 300);
        touch(MotionEvent.ACTION_DOWN, 100, 300, 300);
        touch(MotionEvent.ACTION_UP, 50, 300, 300);
        assertTrue(heard.contains("doubleTap"));
        assertTrue(kinds().containsAll(List.of("Scale100", "Scale102")));
        assertEquals(zoom + 1, map.state.zoom, 0.001);

        // Lets the pending tap timers expire before the next scenario starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        start();
        touch(MotionEvent.ACTION_DOWN, 0, 300, 300);
        // Holding the finger for 2 s of looper time fires the long press for both the listener and
        // the delegate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(heard.contains("longPress"));
        assertTrue(map.events.contains("longPress"));
    }

    @Test
    public void compassTurnsTheMarkerAndTheCameraIgnoringSmallChanges() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The shadow manager needs an orientation sensor before registerSensor can find one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        CompassSensor compass = new CompassSensor(context, map);
        Marker marker = new Marker();
        compass.setMarker(marker);
        compass.registerSensor();
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // A heading of 90 turns the marker to −90 and, with camera following, the map to 90.
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{90, 0, 0}).build());
        drain();
        assertEquals(-90, marker.rotateAngle, 0.001);
        assertEquals(90, map.state.angle, 0.001);

        Thread.sleep(150);
        // A reading of 92 leaves the marker at −90, so a 2-degree change is not applied.
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{92, 0, 0}).build());
        drain();
        assertEquals(-90, marker.rotateAngle, 0.001);
        compass.setCameraFollowing(false);
        // With camera following off, a heading of 100 sets the marker to 260 (360 − 100), and the
        // map keeps its angle of 90.
        compass.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{100, 0, 0}).build());
        drain();
        assertEquals(260, marker.rotateAngle, 0.001);
        assertEquals(90, map.state.angle, 0.001);
        compass.unregisterSensor();
    }

    /**
     * Queues a no-op task on TaskExecutor and waits up to 5 s for it to run. The compass test
     * calls it after each reading, before checking rotations.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.getInstance().addTask(new Task() {
            @Override
            public void runTask() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void cameraUpdatesMoveZoomAndTurnTheMap() {
        double centerX = map.state.centerX;
        CameraCenterUpdate center = new CameraCenterUpdate();
        // A positive xPixel moves the centre by 100 pixels converted with the current scale.
        center.xPixel = 100;
        map.moveCamera(center);
        assertEquals(centerX + 100 * map.state.scale(), map.state.centerX, 1);

        float zoom = map.state.zoom;
        // A bearing update changes only the angle and leaves the zoom as it was.
        map.moveCamera(CameraUpdates.bearing(45));
        assertEquals(45, map.state.angle, 0.001);
        assertEquals(zoom, map.state.zoom, 0.001);

        CameraPositionUpdate target = new CameraPositionUpdate();
        target.zoom = 7;
        target.tilt = 20;
        CameraPositionUpdate turn = (CameraPositionUpdate) CameraUpdates.bearing(10);
        // Merging the bearing update into target sets its bearing to 10 and keeps target's zoom of
        // 7 and tilt of 20.
        turn.mergeCameraUpdateDelegate(target);
        assertEquals(7, target.zoom, 0.001);
        assertEquals(10, target.bearing, 0.001);
        assertEquals(20, target.tilt, 0.001);

        CameraZoomByUpdate zoomBy = new CameraZoomByUpdate();
        zoomBy.amount = 30;
        // Zooming by 30 stops at 20, and zooming by −2 from there gives 18.
        map.moveCamera(zoomBy);
        assertEquals(20, map.state.zoom, 0.001);
        zoomBy.amount = -2;
        map.moveCamera(zoomBy);
        assertEquals(18, map.state.zoom, 0.001);
    }

    @Test
    public void projectionConvertsBetweenScreenAndGeo() throws Exception {
        MapProjectionDelegate projection = new MapProjectionDelegate(map);
        LatLng point = projection.fromScreenLocation(new Point(700, 200));
        // A screen point survives the round trip to LatLng and back unchanged.
        assertEquals(new Point(700, 200), projection.toScreenLocation(point));
        // The screen centre is at latitude and longitude 0, and at map x 0.
        LatLng middle = projection.fromScreenLocation(new Point(500, 500));
        assertEquals(0, middle.latitude, 1e-6);
        assertEquals(0, middle.longitude, 1e-6);
        assertEquals(0, projection.toMapLocation(middle).x, 1);

        VisibleRegion region = projection.getVisibleRegion();
        assertTrue(region.farLeft.latitude > region.nearLeft.latitude);
        assertTrue(region.nearRight.longitude > region.nearLeft.longitude);
        assertEquals(region.farRight.latitude, region.latLngBounds.northeast.latitude, 1e-9);
        LatLngBounds bounds = projection.getMapBounds(middle, map.state.zoom);
        assertEquals(region.nearLeft.longitude, bounds.southwest.longitude, 1e-3);

        // At level 10 there are 2^10 = 1024 tiles across, so the centre sits at tile 512. The
        // visible bounds span tiles 510 to 513.
        TileProjection tiles = projection.fromBoundsToTile(region.latLngBounds, 10, 256);
        assertEquals(510, tiles.minX);
        assertEquals(513, tiles.maxX);
        assertTrue(tiles.minY <= tiles.maxY);
        // Level 21 gives no tile range at all.
        assertNull(projection.fromBoundsToTile(region.latLngBounds, 21, 256));

        // The expected zoom is 10 + log2(500 / 300). Without a map, the result is 3.
        assertEquals(10 + Math.log(500 / 300.0) / Math.log(2), projection.calculateMapZoomer(point, 500), 0.01);
        assertEquals(3f, new MapProjectionDelegate(null).calculateMapZoomer(point, 500), 0);
        assertEquals(map.state.zoom, projection.getCameraInfo().zoom, 0);
        // Zero screen pixels are zero map length, and 100 pixels are 100 times the scale.
        assertEquals(0, projection.toMapLenWithWin(0), 0);
        assertEquals(100 * map.state.scale(), projection.toMapLenWithWin(100), 1);
    }

    /**
     * Native graphics mode draws real bitmaps, so the icon has a measurable width and height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textBecomesAMarkerIcon() {
        TextOptions text = new TextOptions();
        text.position = new LatLng(30, 120);
        text.text = "Label";
        // With alignX 1 and alignY 16, the anchor is expected at (0, 1). Changing alignX to 4
        // moves anchorU to 0.5.
        text.alignX = 1;
        text.alignY = 16;
        text.rotate = 15;
        MarkerOptions marker = TextBitmapHelper.toMarkerOptions(text);
        assertSame(text.position, marker.position);
        assertEquals(0f, marker.anchorU, 0);
        assertEquals(1f, marker.anchorV, 0);
        assertEquals(15f, marker.rotateAngle, 0);
        assertTrue(marker.icon.bitmap.getWidth() > 6);
        assertTrue(marker.icon.bitmap.getHeight() > 0);
        text.alignX = 4;
        assertEquals(0.5f, TextBitmapHelper.toMarkerOptions(text).anchorU, 0);
        // A null TextOptions gives a null MarkerOptions.
        assertNull(TextBitmapHelper.toMarkerOptions(null));
    }

    @Test
    public void tileComesFromTheSourceNamedByTheRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> asked = new ArrayList<>();
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // The server echoes the request path, so a tile's data shows which template was used.
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // URL templates take zoom, x and y in that order, so zoom 5, x 3 and y 4 give
            // "/s/5/3/4".
            TileSourceRouter router = new TileSourceRouter(new TileOverlaySource(1, base + "/p/%d/%d/%d?"),
                    new TileOverlaySource(2, base + "/s/%d/%d/%d?"));
            TileSourceReq req = new TileSourceReq();
            req.sourceType = 2;
            req.x = 3;
            req.y = 4;
            req.zoom = 5;
            Tile tile = router.getTile(req);
            assertArrayEquals("/s/5/3/4".getBytes(StandardCharsets.UTF_8), tile.data);
            assertEquals(256, tile.width);
            // The key query parameter carries Encryptor.encrypt of SdkConfig.mapKey, followed by
            // channel=amapapi.
            assertEquals("/s/5/3/4?key=" + Encryptor.encrypt(SdkConfig.mapKey) + "&channel=amapapi", asked.get(0));
            // Source type 7 matches neither source and falls back to source 1's template.
            req.sourceType = 7;
            assertArrayEquals("/p/5/3/4".getBytes(StandardCharsets.UTF_8), router.getTile(req).data);

            // Sources with null URLs, and a null request, both return the shared NO_TILE instance.
            TileSourceRouter none = new TileSourceRouter(new TileOverlaySource(1, null), new TileOverlaySource(2, null));
            assertSame(TileProvider.NO_TILE, none.getTile(req));
            assertSame(TileProvider.NO_TILE, router.getTile(null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void styleItemsAndOfflineCityStepResults() {
        StyleItemSet set = new StyleItemSet();
        // An empty set returns null rather than an empty array.
        assertNull(set.getValidStyleItems());
        StyleItem empty = new StyleItem(1);
        StyleItem valid = new StyleItem(2);
        valid.styleElements.put(1, 0xFF0000);
        set.styleMap.put(1, empty);
        // An item with no style elements is left out, so a set holding only that item still
        // returns null.
        assertNull(set.getValidStyleItems());
        set.styleMap.put(2, valid);
        assertArrayEquals(new StyleItem[]{valid}, set.getValidStyleItems());

        List<String> reports = new ArrayList<>();
        // The listener records each onDownload report as status/completeCode/name.
        al city = new al(new OfflineMapManager.OfflineMapDownloadListener() {
            public void onDownload(int status, int completeCode, String name) {
                reports.add(status + "/" + completeCode + "/" + name);
            }

            public void onCheckUpdate(boolean hasNew, String name) {
            }

            public void onRemove(boolean success, String name, String describe) {
            }
        });
        city.setCity("Xi'an");
        city.setState(1);
        city.setCompleteCode(50);
        // Each step callback is expected to report completeCode 0, even though the city was given
        // 50. onSuccess and onCancel report status 1, onFailure(3) reports −1 and marks the step
        // stopped, and onTimeout reports 101.
        CompleteState step = new CompleteState(city);
        step.onSuccess();
        step.onCancel();
        step.onFailure(3);
        assertTrue(city.getStep().stopped);
        step.onTimeout();
        assertEquals(List.of("1/0/Xi'an", "1/0/Xi'an", "-1/0/Xi'an", "101/0/Xi'an"), reports);
    }
}
