/*
 * Tracks a single active pointer across multi-touch so that getActiveX and getActiveY read
 * coordinates from the same finger. For each event, onTouchEvent updates the pointer id and its
 * index before passing the event on to TouchDetectorBase.
 */
package com.jaltelio.QDReader.comic.ui.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

@TargetApi(Build.VERSION_CODES.ECLAIR)
class PrimaryPointerDetector extends TouchDetectorBase {
	private static final int INVALID_POINTER_ID = -1;

	private int activePointerId = INVALID_POINTER_ID;
	/**
	 * Index of activePointerId within the latest event, recomputed at the end of every
	 * onTouchEvent call.
	 */
	private int activePointerIndex = 0;

	public PrimaryPointerDetector(Context context) {
		super(context);
	}

	@Override
	final float getActiveX(MotionEvent ev) {
		float x;
		try{
			// If the stored index is not valid for this event, such as -1 from findPointerIndex,
			// getX throws and the first pointer's x is used instead.
			x = ev.getX(activePointerIndex);
		} catch (Exception e) {
			x = ev.getX();
		}
		return x;
	}

	@Override
	final float getActiveY(MotionEvent ev) {
		float y;
		try {
			y = ev.getY(activePointerIndex);
		} catch (Exception e) {
			y = ev.getY();
		}
		return y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				activePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// When the active pointer is lifted, hand tracking over to the other pointer
				final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					// Example: fingers sit at indices 0 and 1 and the active one at 0 lifts, so
					// tracking moves to index 1 and lastTouchX/Y take that finger's position, from
					// which the next move is measured.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastTouchX = ev.getX(newPointerIndex);
					lastTouchY = ev.getY(newPointerIndex);
				}
				break;
        }
        // With no active pointer, pointer id 0 is looked up instead.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return super.onTouchEvent(ev);
	}
}
