/*
 * Lets the user tap or drag one child view inside a ConstraintLayout and reports taps and upward
 * drags to a DragCallback. Touch events go to a ViewDragHelper from both onInterceptTouchEvent and
 * onTouchEvent. Its callback records the view's start position when the view is captured, limits
 * vertical movement, and reports on every drag step whether the view sits 20 dp or more above that
 * start. On release it decides between a quick tap (type 1) and an upward drag (type 2), then
 * animates the view back to its start, which computeScroll drives frame by frame.
 */
package com.jaltelio.QDReader.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ParagraphRewardDragLayout extends ConstraintLayout {

	private ViewDragHelper dragHelper;
	/**
	 * Set in onFinishInflate from the child with id ivCoin; it is the only view the drag helper
	 * will capture.
	 */
	private View coinView; // 被拖动的视图
	private Vibrator vibrator;
	/**
	 * Read from SystemClock.uptimeMillis and rewritten on every quick tap, including taps that did
	 * not fire, so taps under 1000 ms apart keep suppressing one another.
	 */
	private long lastVibrateTime; // 上次轻点松手的时间
	/**
	 * 160 dp in pixels; vertical drag is limited to twice this (320 dp) above or below the
	 * captured top.
	 */
	private int dragRange;
	/**
	 * May be null; each callback use is guarded, and the release vibrations only happen when it is
	 * set.
	 */
	private DragCallback callback;


	public ParagraphRewardDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ParagraphRewardDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		AppMethodBeat.i(10373);
		dragRange = CommonUtils.dpToPxIntWithContext(getContext(), 160);
		initDragHelper(context, attrs, defStyleAttr);
		AppMethodBeat.o(10373);
	}

	private void initDragHelper(Context context, AttributeSet attrs, int defStyleAttr) {
		AppMethodBeat.i(10385);
		if (vibrator == null) {
			vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}

		dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

			// Start position and time of the current capture, written in onViewCaptured and read
			// while dragging and on release.
			private int capturedTop;
			private int capturedLeft;
			private long captureTime; //捕获到view的时间



			@Override
			public boolean tryCaptureView(@NonNull View child, int pointerId) {
				AppMethodBeat.i(10622);
				// Only coinView is accepted; it shrinks to 90% while held and is restored to full
				// size in onViewReleased.
				if (child == coinView) {
					child.setScaleX(0.9f);
					child.setScaleY(0.9f);
				}
				boolean ret = child == coinView;
				AppMethodBeat.o(10622);
				return ret;
			}

			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
				return left;
			}

			@Override
			public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
				AppMethodBeat.i(10647);
				// Example: at density 3, dragRange is 480 px, so with capturedTop 1000 the top
				// stays between 40 and 1960.
				if (top <= capturedTop - dragRange * 2) {
					top = capturedTop - dragRange * 2;
				} else if (top > capturedTop + dragRange * 2) {
					top = capturedTop + dragRange * 2;
				}
				// Runs on every drag step, so onReachThreshold or onRelease is called repeatedly,
				// not only when the 20 dp line is crossed; e.g. at density 3 with capturedTop
				// 1000, any top of 940 or less reports the threshold.
				if (top <= capturedTop - CommonUtils.dpToPxIntWithContext(child.getContext(), 20)) { //当前距离具备了触发阅读激励的条件
					if (callback != null) {
						callback.onReachThreshold();
					}
				} else {
					if (callback != null) {
						callback.onRelease();
					}
				}
				AppMethodBeat.o(10647);
				return top;
			}

			@Override
			public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
				AppMethodBeat.i(10657);
				super.onViewCaptured(capturedChild, activePointerId);
				// The captured position is also the home point the view settles back to on
				// release.
				capturedLeft = capturedChild.getLeft();
				capturedTop = capturedChild.getTop();
				captureTime = System.currentTimeMillis();
				AppMethodBeat.o(10657);
			}

			@Override
			@SuppressLint("NewApi")
			public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
				AppMethodBeat.i(10707);
				super.onViewReleased(releasedChild, xvel, yvel);

				int left = releasedChild.getLeft(); // view的左边位置
				int top = releasedChild.getTop(); // view的上边位置
				releasedChild.setScaleX(1f);
				releasedChild.setScaleY(1f);

				long timeCost = System.currentTimeMillis() - captureTime;
				// A tap means the view moved less than the helper's touch slop from its start and
				// was held for under 300 ms.
				if ( //捕获到view且在触摸上滑范围内松开
					distance(new PointF(capturedLeft, capturedTop), new PointF(left, top)) <
					dragHelper.getTouchSlop() && timeCost < 300) {
					long vibrateTime = SystemClock.uptimeMillis();
					// Debounces taps: a tap fires type 1 only if more than 1000 ms passed since
					// the previous quick tap.
					if (vibrateTime - lastVibrateTime > 1000) {
						if (callback != null) {
							vibrator.vibrate(50);
							callback.onTriggered(1);
						}
					}
					lastVibrateTime = vibrateTime;
				}

				// Uses the release position against the same 20 dp line used during dragging, so
				// an upward drag fires type 2 on release.
				if (releasedChild.getTop() <= capturedTop - CommonUtils.dpToPxIntWithContext(releasedChild.getContext(), 20)) {//上滑松手的位置距离触发位置有一段距离就会触发阅读激励
					if (callback != null) {
						vibrator.vibrate(50);
						callback.onTriggered(2);
					}
				}

				// Starts the return animation; invalidate leads to computeScroll, which keeps
				// advancing it.
				dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
				invalidate();
				AppMethodBeat.o(10707);
			}
		});
		AppMethodBeat.o(10385);
	}

	@Override
	protected void onFinishInflate() {
		AppMethodBeat.i(10406);
		super.onFinishInflate();
		coinView = findViewById(R.id.ivCoin);
		AppMethodBeat.o(10406);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		AppMethodBeat.i(10388);
		// Lets the helper take over the gesture from child views once it detects a drag on
		// coinView.
		boolean result = dragHelper.shouldInterceptTouchEvent(ev);
		AppMethodBeat.o(10388);
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppMethodBeat.i(10395);
		dragHelper.processTouchEvent(event);
		AppMethodBeat.o(10395);
		// Always consumes the event so this layout keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		AppMethodBeat.i(10401);
		super.computeScroll();
		// continueSettling returns true while the view is still moving, so another frame is
		// requested until it reaches its start.
		if (dragHelper != null && dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		AppMethodBeat.o(10401);
	}

	public void setCallback(DragCallback callback) {
		this.callback = callback;
	}

	/**
	 * Straight-line distance between two points, e.g. (0,0) and (3,4) gives 5.
	 */
	public static float distance(PointF p1, PointF p2) {
		AppMethodBeat.i(10410);
		double distance = Math.sqrt(Math.pow(p1.y - p2.y, 2) + Math.pow(p1.x - p2.x, 2));
		AppMethodBeat.o(10410);
		return (float) distance;
	}

	public interface DragCallback {

		/**
		 * 点击(1)或者上滑到一定位置(2)时触发
		 */
		void onTriggered(int type);

		/**
		 * 达到阅读激励的条件
		 */
		void onReachThreshold();

		/**
		 * 没达到阅读激励的条件
		 */
		void onRelease();

	}

}
