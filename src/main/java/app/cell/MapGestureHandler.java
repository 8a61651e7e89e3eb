/*
 * Turns Android touch events into map gesture messages. onTouchEvent feeds each event to a
 * platform GestureDetector and to tilt, zoom-out, scale/rotate and scroll detectors. Their
 * listeners, the inner classes here, fill a gesture info with type, state and location, get an
 * engine id from the map delegate, and queue scale, rotate, move or hover messages on it. The
 * listeners share the outer counters and flags: hoverCount and zooming stop later detectors, and
 * the counts together with pointerReleased block flings. The counts only grow here until
 * resetCounters clears them.
 */
package app.cell;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.amap.api.maps.model.AMapGestureListener;
import com.autonavi.base.ae.gmap.gesture.EAMapPlatformGestureInfo;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;
import com.autonavi.base.amap.mapcore.message.HoverGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.MoveGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.RotateGestureMapMessage;
import com.autonavi.base.amap.mapcore.message.ScaleGestureMapMessage;

/**
 * The GLMapGestrureDetector class is used to detect a variety of gestures.</br>
 * Handle touch gesture.
 *
 */
public final class MapGestureHandler {
	/**
	 * 当前是否在倾斜状态（通常是双指同时向上或向下滑动）
	 */
	public boolean zooming = false;

	/**
	 * 拖动次数
	 */
	public int moveCount = 0;
	/**
	 * 缩放次数
	 */
	public int scaleCount = 0;
	/**
	 * 旋转次数
	 */
	public int rotateCount = 0;
	/**
	 * 倾斜次数
	 */
	public int hoverCount = 0;
	/**
	 * 最大手指数量
	 */
	public int maxPointerCount = 0;

	/**
	 * Set when the second tap of a double tap starts moving. While it is true, onTouchEvent skips
	 * the scale and scroll detectors. It is cleared on a new down, once two or more pointers have
	 * been seen, or when a slow double-tap drag ends.
	 */
	public boolean doubleTapMoving = false;
	/**
	 * 多指触摸时是否有手指抬起
	 */
	public boolean secondPointerUp = false;

	/**
	 * Cleared on every first-finger down and set only by a quick two-finger tap in
	 * ZoomOutGestureListener. While it is true, onFling drops the fling, and its initial true
	 * drops any fling before the first down.
	 */
	public boolean pointerReleased = true;

	public Context context;
	public IAMapDelegate mapDelegate;
	/**
	 * Optional outside listener. Each use checks it for null, so setGestureListener(null) turns
	 * these notifications off.
	 */
	public AMapGestureListener gestureListener;

	/**
	 * Holds the last size passed to onViewSizeChanged and stays 0 until that is first called.
	 */
	public int viewWidth;
	public int viewHeight;

	/**
	 * Built once in the constructor. onTouchEvent calls these without null checks, while
	 * onViewSizeChanged checks each one.
	 */
	public GestureDetector gestureDetector;
	public ScaleRotateDetector scaleDetector;
	public ScrollDetector scrollDetector;
	public TiltDetector tiltDetector;
	public ZoomDetector zoomDetector;

	/**
	 * Main-looper handler passed to GestureDetector, so its delayed callbacks such as long press
	 * and tap confirmation run on the main thread.
	 */
	public Handler mainHandler;

	/**
	 * 构造 GLMapGestrureDetector 对象。
	 * @param mapDelegate MapDelegate
	 */
	public MapGestureHandler(IAMapDelegate mapDelegate) {
		mainHandler = new Handler(Looper.getMainLooper());

		context = mapDelegate.getContext();
		this.mapDelegate = mapDelegate;
		// One listener instance receives both the plain and the double-tap callbacks of the
		// platform detector.
		MainGestureListener mainGestureListener = new MainGestureListener();
		gestureDetector = new GestureDetector(context, mainGestureListener,
				mainHandler);
		gestureDetector.setOnDoubleTapListener(mainGestureListener);
		scaleDetector = new ScaleRotateDetector(context,
				new ScaleRotateGestureListener());
		scrollDetector = new ScrollDetector(context,
				new ScrollGestureListener());
		tiltDetector = new TiltDetector(context,
				new TiltGestureListener());
		zoomDetector = new ZoomDetector(context,
				new ZoomOutGestureListener());
	}
	
	/**
	 * 重设参数
	 */
	public final void resetCounters() {
		// Only the counts return to zero here; the zooming, doubleTapMoving and pointer flags keep
		// their values.
		maxPointerCount = 0;
		moveCount = 0;
		scaleCount = 0;
		rotateCount = 0;
		hoverCount = 0;
	}

	/**
	 * View大小变化时回调
	 * @param w 宽度
	 * @param h 高度
	 */
	public final void onViewSizeChanged(int w, int h) {
		viewWidth = w;
		viewHeight = h;

		if (scaleDetector != null) {
			scaleDetector.onViewSizeChanged(w, h);
		}

		if (scrollDetector != null) {
			scrollDetector.onViewSizeChanged(w, h);
		}

		if (tiltDetector != null) {
			tiltDetector.onViewSizeChanged(w, h);
		}

		if (zoomDetector != null) {
			zoomDetector.onViewSizeChanged(w, h);
		}
	}

	/**
	 * 触摸事件分发
	 * @param event 触摸事件
	 * @return 消费结果
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		// Keeps the peak pointer count. One finger and then a second gives 2, and it stays 2 after
		// the second lifts, which blocks long press and single-tap confirmation until
		// resetCounters.
		if (maxPointerCount < event.getPointerCount()) {
			maxPointerCount = event.getPointerCount();
		}

		// A fresh first touch re-enables fling handling and move handling for the new gesture.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			pointerReleased = false;
			secondPointerUp = false;
		}

		// A pointer lifting while others stay down marks the gesture, so
		// ScrollGestureListener.onMove ignores its later drags.
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
			if (event.getPointerCount() > 0) {
				secondPointerUp = true;
			}
		}

		// A second finger ends the one-finger double-tap zoom, so the scale and scroll detectors
		// take over.
		if (doubleTapMoving && maxPointerCount >= 2) {
			doubleTapMoving = false;
		}

		try {
			// Screen offset of the map view, passed to the detectors along with the event. It
			// stays 0,0 when no view is available.
			int[] location = new int[] { 0, 0 };
			if (mapDelegate != null && mapDelegate.getGLMapView() != null) {
				mapDelegate.getGLMapView().getLocationOnScreen(location);
			}

			if (gestureListener != null) {
				// Compares the unmasked action, so only the plain down and up reach the outer
				// listener; pointer down and pointer up values differ and are skipped.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					gestureListener.onDown(event.getX(), event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					gestureListener.onUp(event.getX(), event.getY());
				}
			}
			// Order matters here. Tilt runs before zoom, scale and scroll, so once a tilt has
			// produced hover messages (zooming with hoverCount above 0), the remaining detectors
			// never see the event.
			gestureDetector.onTouchEvent(event);
			tiltDetector.onTouchEvent(event, location[0], location[1]);
			if (zooming && hoverCount > 0) {
				return true;
			}
			zoomDetector.onTouchEvent(event, location[0], location[1]);
			// During a double-tap drag only the tap, tilt and zoom detectors run, so the drag is
			// not also read as a pan or a pinch.
			if (!doubleTapMoving) {
				scaleDetector.onTouchEvent(event);
				scrollDetector.onTouchEvent(event, location[0], location[1]);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// 手势监听
	public final class MainGestureListener
			implements
			GestureDetector.OnDoubleTapListener,
			GestureDetector.OnGestureListener {

		/**
		 * Largest pointer count seen during the current double tap. Any value other than 1 makes
		 * onDoubleTapEvent ignore the event.
		 */
		public int doubleTapPointers = 0;
		/**
		 * Y of the last event that produced a scale step; the next step measures from it.
		 */
		public float lastTapY = 0;
		/**
		 * Reused by every callback of this listener. Each callback rewrites state, type and
		 * location before asking the delegate for an engine id.
		 */
		public EAMapPlatformGestureInfo gestureInfo = new EAMapPlatformGestureInfo();
		public long lastTapTime = 0;

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Long press stays off for the rest of the double tap, so holding after the second tap
			// does not fire onLongPress. The closing branch of onDoubleTapEvent turns it back on.
			gestureDetector.setIsLongpressEnabled(false);
			doubleTapPointers = e.getPointerCount();
			if (gestureListener != null) {
				gestureListener.onDoubleTap(e.getX(), e.getY());
			}
			// Returns false so the zoom itself is left to onDoubleTapEvent.
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			if (doubleTapPointers < e.getPointerCount()) {
				doubleTapPointers = e.getPointerCount();
			}
			final int action = e.getAction() & MotionEvent.ACTION_MASK;
			if (doubleTapPointers != 1) {
				return false;
			}
			try{
				// When zoom gestures are off, the event is left unhandled. If reading the setting
				// throws, the error is reported and handling goes on.
				if (!mapDelegate.getUiSettings().isZoomGesturesEnabled()) {
					return false;
				}
			}catch(Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector",
						"onDoubleTapEvent");
				error.printStackTrace();
			}


			// The down of the second tap opens a scale sequence with factor 1 and records the
			// start position and time.
			if (action == MotionEvent.ACTION_DOWN) {
				gestureInfo.mGestureState = 1;
				gestureInfo.mGestureType = 9;
				gestureInfo.mLocation = new float[] { e.getX(), e.getY() };
				int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

				lastTapY = e.getY();
				mapDelegate.addGestureMapMessage(engineID,
						ScaleGestureMapMessage.obtain(100, 1, 0, 0));
				lastTapTime = SystemClock.uptimeMillis();
			} else if (action == MotionEvent.ACTION_MOVE) {
				doubleTapMoving = true;
				// Upward movement gives a positive delta. Moves under 20 px return early without
				// updating lastTapY, so small moves add up until 20 px is crossed.
				float deltaY = lastTapY - e.getY();
				if (Math.abs(deltaY) < 20) {
					return true;
				}

				gestureInfo.mGestureState = 2;
				gestureInfo.mGestureType = 9;
				gestureInfo.mLocation = new float[] { e.getX(), e.getY() };
				int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

				// The scale step is relative to map height. On a 1000 px map, a 50 px upward drag
				// gives 50*4/1000 = 0.2.
				float factor = deltaY * 4 / mapDelegate.getMapHeight();
				mapDelegate.addGestureMapMessage(engineID, ScaleGestureMapMessage.obtain(101, factor, 0, 0));

				lastTapY = e.getY();
			} else {
				// Up, cancel or any other action closes the scale sequence and re-enables long
				// press.
				gestureInfo.mGestureState = 3;
				gestureInfo.mGestureType = 9;
				gestureInfo.mLocation = new float[] { e.getX(), e.getY() };
				int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

				gestureDetector.setIsLongpressEnabled(true);
				mapDelegate.addGestureMapMessage(engineID,
						ScaleGestureMapMessage.obtain(102, 1, 0, 0));
				if (action == MotionEvent.ACTION_UP) {
					mapDelegate.setGestureStatus(engineID, 3);
					// Time is measured from the second down. A drag lasting 200 ms or more ends as
					// a drag. A quicker up, or an up with no drag, goes to the delegate as a
					// double tap; for example, a 150 ms drag still counts as a double tap.
					final long time = SystemClock.uptimeMillis() - lastTapTime;
					if (doubleTapMoving && time >= 200) {
						doubleTapMoving = false;
					} else {
						return mapDelegate.onDoubleTap(engineID, e);
					}
				} else {
					// Cancel and other non-up actions only clear the drag flag.
					doubleTapMoving = false;
				}

			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			doubleTapMoving = false;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			// A press held past the tap timeout clears the running map animations on the engine
			// for that spot. Failures are only printed.
			try {
				gestureInfo.mGestureState = 3;
				gestureInfo.mGestureType = 7;
				gestureInfo.mLocation = new float[] { e.getX(), e.getY() };
				int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
				mapDelegate.getGLMapEngine().clearAnimations(engineID, false);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The outer listener hears every fling, including those the map then ignores.
			if (gestureListener != null) {
				gestureListener.onFling(velocityX, velocityY);
			}
			// The default of true means that a failure reading the setting also drops the fling.
			boolean isComsumeFling=true;
			try {
				isComsumeFling= !(mapDelegate.getUiSettings().isScrollGesturesEnabled());
			} catch (Throwable error) {
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onFling");
				error.printStackTrace();
			}
			if (isComsumeFling) {
				return true;
			}
			// No slide animation follows a tilt, pinch, rotation or quick two-finger tap. Any of
			// those counts, or pointerReleased, consumes the fling without moving the map.
			if (hoverCount > 0 || scaleCount > 0 || rotateCount != 0
					|| pointerReleased) {
				return true;
			}
			gestureInfo.mGestureState = 3;
			gestureInfo.mGestureType = 3;
			gestureInfo.mLocation = new float[] { e2.getX(), e2.getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			mapDelegate.onFling();
			mapDelegate.getGLMapEngine().startMapSlidAnim(engineID, new Point(
					(int) e2.getX(), (int) e2.getY()), velocityX, velocityY);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Only a one-finger gesture counts. Because maxPointerCount keeps its peak, a gesture
			// that ever had two fingers never long-presses.
			if (maxPointerCount != 1) {
				return;
			}
			gestureInfo.mGestureState = 3;
			gestureInfo.mGestureType = 7;
			gestureInfo.mLocation = new float[] { e.getX(), e.getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			mapDelegate.onLongPress(engineID, e);
			if (gestureListener != null) {
				gestureListener.onLongPress(e.getX(), e.getY());
			}
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			if (gestureListener != null) {
				gestureListener.onScroll(distanceX, distanceY);
			}
			// Returns false so panning is left to ScrollDetector; only the outer listener hears
			// scrolls here.
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Same one-finger rule as long press: a tap after a multi-finger touch is not
			// confirmed until resetCounters.
			if (maxPointerCount != 1) {
				return false;
			}
			gestureInfo.mGestureState = 3;
			gestureInfo.mGestureType = 8;
			gestureInfo.mLocation = new float[] { e.getX(), e.getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

			if (gestureListener != null) {
				try {
					gestureListener.onSingleTap(e.getX(), e.getY());
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
			// The outer listener sees the tap first, and its errors are caught so the delegate
			// still gets the tap; the delegate's answer is the result.
			return mapDelegate.onSingleTapConfirmed(engineID, e);
		}
	}

	// 缩放、旋转手势监听。
	public final class ScaleRotateGestureListener extends
			ScaleRotateDetector.ScaleRotateListener {

		public EAMapPlatformGestureInfo gestureInfo = new EAMapPlatformGestureInfo();
		/**
		 * Latches set once the pinch or twist passes its start threshold; later frames need only a
		 * smaller change.
		 */
		public boolean zoomStarted = false;
		public boolean rotateStarted = false;
		/**
		 * Set when the first frame scales by more than 0.2 in log terms before any scale step is
		 * counted. While it is true, rotation is ignored for the rest of the gesture.
		 */
		public boolean scaleDominant = false;
		/**
		 * Centre from the previous frame. Its change shows whether the fingers are sliding rather
		 * than pinching, and the end animation pivots on it.
		 */
		public Point lastFocus = new Point();
		/**
		 * Ring of the last 10 absolute scale speeds, indexed by scaleCount % 10, averaged in
		 * onScaleRotateEnd; rotateSpeeds works the same way with rotateCount.
		 */
		public float[] scaleSpeeds = new float[10];
		public float lastScaleSpeed = 0;
		public float[] rotateSpeeds = new float[10];
		public float lastRotateSpeed = 0;

		@Override
		public boolean onScaleRotateBegin(ScaleRotateDetector detector) {
			gestureInfo.mGestureState = 1;
			gestureInfo.mGestureType = 4;
			gestureInfo.mLocation = new float[] { detector.getFocusEvent().getX(),
					detector.getFocusEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

			int x = (int) detector.getCenterX();
			int y = (int) detector.getCenterY();
			scaleDominant = false;
			lastFocus.x = x;
			lastFocus.y = y;
			zoomStarted = false;
			rotateStarted = false;
			// A scale sequence always starts. Rotation starts only when rotate gestures are
			// enabled and the angle is not locked, seeded with the current map angle.
			mapDelegate.addGestureMapMessage(engineID, ScaleGestureMapMessage
					.obtain(100, 1, x, y));

			try{
				if (mapDelegate.getUiSettings().isRotateGesturesEnabled() && (!mapDelegate.isLockMapAngle(engineID))) {
					mapDelegate.addGestureMapMessage(engineID, RotateGestureMapMessage
							.obtain(100, mapDelegate.getMapAngle(engineID), x, y));
				}
			}catch (Throwable e){
				CrashHandler.reportException(e, "GLMapGestrureDetector", "onScaleRotateBegin");
				e.printStackTrace();
			}


			return true;
		}

		@Override
		public void onScaleRotateEnd(ScaleRotateDetector detector) {
			// -9999 marks no follow-up zoom or angle. The end animation runs only if at least one
			// of them was computed.
			float zoom = -9999;
			float maprotate = -9999;
			gestureInfo.mGestureState = 3;
			gestureInfo.mGestureType = 4;
			gestureInfo.mLocation = new float[] { detector.getFocusEvent().getX(),
					detector.getFocusEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

			scaleDominant = false;

			mapDelegate.addGestureMapMessage(engineID, ScaleGestureMapMessage
					.obtain(102, 1, 0, 0));
			if (scaleCount > 0) {
				// Averages over at most 10 samples. The sum covers all 10 slots and clears them,
				// and unused slots hold 0, so 4 samples summing to 0.02 give a speed of 0.005.
				int count = scaleCount > 10 ? 10 : scaleCount;
				float point_one_speed = 0;
				for (int i=0;i<10;i++){
					point_one_speed += scaleSpeeds[i];
					scaleSpeeds[i]=0;
				}
				float speed = point_one_speed / count;
				// An average below 0.004 gives no zoom. Otherwise step = speed*300, capped at 1.5
				// levels and signed by the last frame's direction, so 0.004 adds 1.2 levels and
				// 0.005 reaches the 1.5 cap.
				if(0.004f<=speed) {
					float step = speed * 300;
					if (step >= 1.5f) {
						step = 1.5f;
					}
					if (lastScaleSpeed < 0) step = -step;
					zoom = mapDelegate.getPreciseLevel(engineID) + step;
				}
				lastScaleSpeed = 0;
			}
			if(!mapDelegate.isLockMapAngle(engineID)){
				try{
					if (mapDelegate.getUiSettings().isRotateGesturesEnabled()) {
						mapDelegate.addGestureMapMessage(engineID, RotateGestureMapMessage.obtain(102, mapDelegate.getMapAngle(engineID), 0, 0));
					}
				}catch(Throwable error){
					CrashHandler.reportException(error, "GLMapGestrureDetector", "onScaleRotateEnd");
					error.printStackTrace();
				}

				if (rotateCount > 0) {
					mapDelegate.setGestureStatus(engineID, 6);
					// Rotation uses the same averaging. A speed of at least 0.1 gives step =
					// speed*200, capped at 60 and signed by the last rotation, so an average of
					// 0.2 adds 40 to the current angle, taken mod 360.
					int count = rotateCount > 10 ? 10 : rotateCount;
					float point_one_speed = 0;
					for(int j=0;j<10;j++){
						point_one_speed+=rotateSpeeds[j];
						rotateSpeeds[j] = 0;
					}
					float speed = point_one_speed / count;
					if(0.1f<=speed) {
						float step = speed * 200;
						int toangle = ((int) mapDelegate.getMapAngle(engineID)) % 360;
						if (step >= 60) {
							step = 60;
						}
						if (lastRotateSpeed < 0) step = -step;
						toangle += step;
						maprotate = toangle % 360;
					}
				}
				lastScaleSpeed = 0;
			}
			// A single 500 ms animation around the last focus applies the computed zoom and angle;
			// a value not computed is passed as -9999.
			if ((zoom != -9999)||(maprotate != -9999))
				mapDelegate.getGLMapEngine().startPivotZoomRotateAnim(engineID, lastFocus, zoom, (int)maprotate, 500);
			return;
		}

		@Override
		public boolean onScaleRotate(ScaleRotateDetector detector) {
			gestureInfo.mGestureState = 2;
			gestureInfo.mGestureType = 4;
			gestureInfo.mLocation = new float[] { detector.getFocusEvent().getX(),
					detector.getFocusEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

			// Local flag that shadows the outer zooming field; it only sets this frame's return
			// value.
			boolean zooming = false;
			float scaleFactor = detector.getScaleFactor();
			float deltaTime = detector.getTimeDelta();
			int centerX = (int) detector.getCenterX();
			int centerY = (int) detector.getCenterY();

			float deltaX = Math.abs(centerX - lastFocus.x);
			float deltaY = Math.abs(centerY - lastFocus.y);
			lastFocus.x = centerX;
			lastFocus.y = centerY;
			// The log makes growing and shrinking symmetric: factor 1.1 gives about 0.095 and 0.9
			// about -0.105.
			float deltaScale = (float) Math.log(scaleFactor);

			if (scaleCount <= 0
					&& Math.abs(deltaScale) > (float) 0.2) {
				scaleDominant = true;
			}

			try{
				if (mapDelegate.getUiSettings().isZoomGesturesEnabled()) {

					// Zoom starts only after a single frame changes scale by more than 0.06 in log
					// terms; after that, any frame above 0.01 applies.
					if (!zoomStarted
							&& (float) 0.06 < Math.abs(deltaScale)) {
						zoomStarted = true;
					}

					if (zoomStarted && (float )0.01 < Math.abs(deltaScale)){
						zooming = true;

						// A scale change below 0.02 while the centre moves more than 2 px on an
						// axis is dropped. Frames with no elapsed time are dropped too, since the
						// speed divides by deltaTime.
						boolean shouldIgnore = (deltaX > 2 || deltaY > 2)
									&& Math.abs(deltaScale) < 0.02;
						if (!shouldIgnore && deltaTime > 0) {
							lastScaleSpeed = deltaScale / deltaTime;
							scaleSpeeds[scaleCount % 10] = Math.abs(lastScaleSpeed);
							scaleCount++;
							mapDelegate.addGestureMapMessage(engineID,
									ScaleGestureMapMessage.obtain(101, deltaScale,
											centerX, centerY));
							// Status 1 or 2 is chosen by the sign of the scale change.
							if (deltaScale > 0) {
								mapDelegate.setGestureStatus(engineID, 1);
							} else {
								mapDelegate.setGestureStatus(engineID, 2);
							}
						}
					}
				}
			}catch(Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onScaleRotate");
				error.printStackTrace();
			}

			try{
				if (mapDelegate.getUiSettings().isRotateGesturesEnabled() && !mapDelegate.isLockMapAngle(engineID)) {
					if (!scaleDominant) {
						float rotate = detector.getRotateAngle();
						// Rotation starts once one frame turns by 4 or more. After that, frames
						// over 1 apply, unless the centre slid more than 4 px while turning less
						// than 2.
						if (!rotateStarted && Math.abs(rotate) >= 4.0f) {
							rotateStarted = true;
						}
						if (rotateStarted && (float) 1.0 < Math.abs(rotate)
								&& !((deltaX > 4 || deltaY > 4) && Math.abs(rotate) < 2)) {
							lastRotateSpeed = rotate / deltaTime;
							rotateSpeeds[rotateCount % 10] = Math.abs(lastRotateSpeed);
							rotateCount++;
							mapDelegate.addGestureMapMessage(engineID, RotateGestureMapMessage.obtain(101, rotate,
									centerX, centerY));
							// 已发生旋转时始终视为已消费
							zooming = true;
							mapDelegate.setGestureStatus(engineID, 6);
						}
					}
				}
			}catch(Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onScaleRotate");
				error.printStackTrace();
			}

			return zooming;
		}

	}

	// 拖动手势监听。
	public final class ScrollGestureListener implements
			ScrollDetector.ScrollListener {
		public EAMapPlatformGestureInfo gestureInfo = new EAMapPlatformGestureInfo();

		@Override
		public boolean onMoveBegin(ScrollDetector detector) {
			try{
				// With scrolling off, the begin is consumed without opening a move sequence.
				if(!mapDelegate.getUiSettings().isScrollGesturesEnabled()){
					return true;
				}
			}catch (Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onMoveBegin");
				error.printStackTrace();
				return true;
			}

			gestureInfo.mGestureState = 1;
			gestureInfo.mGestureType = 3;
			gestureInfo.mLocation = new float[] { detector.getEvent().getX(),
					detector.getEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			mapDelegate.addGestureMapMessage(engineID, MoveGestureMapMessage
					.obtain(100, 0, 0));
			return true;
		}

		@Override
		public boolean onMove(ScrollDetector detector) {
			// While a tilt is under way, drags are swallowed, so the map does not also pan.
			if (zooming) {
				return true;
			}

			boolean isComsumeMove=true;
			try {
				isComsumeMove=!(mapDelegate.getUiSettings().isScrollGesturesEnabled());
				if (isComsumeMove) {
					return true;
				}
			} catch (Throwable error) {
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onMove");
				error.printStackTrace();
				return true;
			}

			if (secondPointerUp) {
				return true;
			}

			gestureInfo.mGestureState = 2;
			gestureInfo.mGestureType = 3;
			gestureInfo.mLocation = new float[] { detector.getEvent().getX(),
					detector.getEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			PointF delta = detector.getDistance();

			// The first move needs more than 4 px on an axis; later moves need more than 1 px, so
			// small jitter after a touch does not start a pan.
			float minDelta = 1;
			if (moveCount == 0) {
				minDelta = 4;
			}

			boolean moved = Math.abs(delta.x) > minDelta
					|| Math.abs(delta.y) > minDelta;
			if (moved) {
				// The first real move stops running map animations before panning starts.
				if (moveCount == 0) {
					mapDelegate.getGLMapEngine().clearAnimations(engineID, false);
				}

				mapDelegate.addGestureMapMessage(engineID, MoveGestureMapMessage
						.obtain(101, delta.x, delta.y));
				moveCount++;
			}

			return moved;
		}

		@Override
		public void onMoveEnd(ScrollDetector detector) {
			try{
				if(!mapDelegate.getUiSettings().isScrollGesturesEnabled()){
					return ;
				}
			}catch (Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onMoveEnd");
				error.printStackTrace();
				return;
			}

			gestureInfo.mGestureState = 3;
			gestureInfo.mGestureType = 3;
			gestureInfo.mLocation = new float[] { detector.getEvent().getX(),
					detector.getEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			// Status 5 is set only when the gesture actually panned.
			if (moveCount > 0) {
				mapDelegate.setGestureStatus(engineID, 5);
			}
			mapDelegate.addGestureMapMessage(engineID, MoveGestureMapMessage
					.obtain(102, 0, 0));
		}

	}

	public final class TiltGestureListener implements
			TiltDetector.TiltListener {
		public EAMapPlatformGestureInfo gestureInfo = new EAMapPlatformGestureInfo();

		@Override
		public boolean onHoverBegin(TiltDetector detector) {
			gestureInfo.mGestureState = 1;
			gestureInfo.mGestureType = 6;
			gestureInfo.mLocation = new float[] { detector.getEvent().getX(),
					detector.getEvent().getY() };
			try{
				// With tilt off, the begin is consumed without sending a hover message.
				if(!mapDelegate.getUiSettings().isTiltGesturesEnabled()){
					return true;
				}
			}catch(Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onHoveBegin");
				error.printStackTrace();
				return true;
			}
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

			// A locked camera degree returns false, unlike the disabled-setting path, which
			// returns true.
			if(mapDelegate.isLockMapCameraDegree(engineID)){
				return false;
			}

			mapDelegate.addGestureMapMessage(engineID, HoverGestureMapMessage
					.obtain(100, mapDelegate.getCameraDegree(engineID)));
			return true;
		}

		@Override
		public boolean onHover(TiltDetector detector) {
			gestureInfo.mGestureState = 2;
			gestureInfo.mGestureType = 6;
			gestureInfo.mLocation = new float[] {detector.getEvent().getX(), detector.getEvent().getY()};

			try {
				if(!mapDelegate.getUiSettings().isTiltGesturesEnabled()){
					return true;
				}
			}catch (Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onHove");
				error.printStackTrace();
				return true;
			}
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);

			if (mapDelegate.isLockMapCameraDegree(engineID)) {
				return false;
			}

			// Once hoverCount passes 3, hover steps stop, so one gesture sends at most 4 of them
			// before resetCounters.
			if (hoverCount > 3) { 
				return false;
			}

			float deltaX = detector.getDelta().x;
			float deltaY = detector.getDelta().y;
			if (!zooming) {
				// Tilt is recognised when both pointers' y values lie beyond 10 with the same
				// sign, the vertical delta is over 10 and the horizontal delta under 10. For
				// example, both at y 15, with deltaY 12 and deltaX 3, starts it.
				PointF p1 = detector.getPointer(0);
				PointF p2 = detector.getPointer(1);
				boolean sameDirection = (p1.y > 10 && p2.y > 10)
						|| (p1.y < -10 && p2.y < -10);

				if (sameDirection && Math.abs(deltaY) > 10
						&& Math.abs(deltaX) < 10) {
					zooming = true;
				}
			}

			if (zooming) {
				zooming = true;
				// Vertical movement is divided by 6, and steps with |factor| of 1 or less are
				// dropped; deltaY 18 gives factor 3.
				float factor = deltaY / 6f;

				if (Math.abs(factor) > 1) {
					mapDelegate.addGestureMapMessage(engineID, HoverGestureMapMessage
							.obtain(101, factor));
					hoverCount++;
				} 
			}

			return true;
		}

		@Override
		public void onHoverEnd(TiltDetector detector) {
			gestureInfo.mGestureState = 3;
			gestureInfo.mGestureType = 6;
			gestureInfo.mLocation = new float[] { detector.getEvent().getX(),
					detector.getEvent().getY() };

			try{
				if(!mapDelegate.getUiSettings().isTiltGesturesEnabled()){
					return ;
				}
			}catch(Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onHoveEnd");
				error.printStackTrace();
				return;
			}
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			if(mapDelegate.isLockMapCameraDegree(engineID)){
				return;
			}
			// Status 7 is set only when some hover step was sent and the camera degree is not
			// negative.
			if (mapDelegate.getCameraDegree(engineID) >= 0) {
				if (hoverCount> 0) {
					mapDelegate.setGestureStatus(engineID, 7);
				}
			}

			// Clearing zooming lets onMove and the remaining detectors run again.
			zooming = false;

			mapDelegate.addGestureMapMessage(engineID, HoverGestureMapMessage
					.obtain(102, mapDelegate.getCameraDegree(engineID)));
		}

	}

	// 缩小手势监听。
	public final class ZoomOutGestureListener extends
			ZoomDetector.ZoomListener {
		public EAMapPlatformGestureInfo gestureInfo = new EAMapPlatformGestureInfo();
		@Override
		public void onZoomOut(ZoomDetector detector) {
			try{
				if(!mapDelegate.getUiSettings().isZoomGesturesEnabled()){
					return ;
				}
			}catch(Throwable error){
				CrashHandler.reportException(error, "GLMapGestrureDetector", "onZoomOut");
				error.printStackTrace();
				return;
			}

			// Only a quick, still tap qualifies: both deltas within 10 px and under 200 ms. A 150
			// ms tap with 5 px of movement zooms out; a 250 ms tap does not.
			float deltaX = Math.abs(detector.getDeltaX());
			float deltaY = Math.abs(detector.getDeltaY());
			long duration = detector.getDuration();

			if (deltaX > 10 || deltaY > 10 || duration >= 200) {
				return;
			}

			// Marks the tap, so onFling ignores a fling from the lifting fingers until the next
			// first-finger down.
			pointerReleased = true;
			gestureInfo.mGestureState = 2;
			gestureInfo.mGestureType = 2;
			gestureInfo.mLocation = new float[] { detector.getEvent().getX(),
					detector.getEvent().getY() };
			int engineID = mapDelegate.getEngineIDWithGestureInfo(gestureInfo);
			mapDelegate.setGestureStatus(engineID, 4);

			mapDelegate.zoomOut(engineID);
		}
	}

	/**
	 * setGestrue listener.
	 *
	 * @param listener
	 *            the gesture listener
	 */
	public final void setGestureListener(AMapGestureListener listener) {
		// Replaces any earlier listener; null turns off outer notifications.
		gestureListener = listener;
	}

	/**
	 * get view width. <br>
	 *
	 * @return view width
	 */
	public final int getViewWidth() {
		// Returns 0 until onViewSizeChanged has been called.
		return viewWidth;
	}

	/**
	 * get view height. <br>
	 *
	 * @return view height
	 */
	public final int getViewHeight() {
		return viewHeight;
	}
}
