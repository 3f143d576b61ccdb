/*
 * Animates and resolves the touch gesture on the boy option of ActiveGuideActivity. ACTION_DOWN
 * shifts the icon and title views as press feedback. ACTION_UP compares the finger's raw screen
 * position with the bounds of boyLayout. A release inside the bounds marks the option selected and
 * moves the guide to page 1. A release outside clears the selection and shifts the views back by
 * the mirror offsets.
 */
package com.jaltelio.QDReader;

import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;

class ActiveGuideTouchListener implements View.OnTouchListener {
	final ActiveGuideActivity activity;

	ActiveGuideTouchListener(ActiveGuideActivity activeguideactivity) {
		this.activity = activeguideactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

    @Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions, such as ACTION_MOVE, fall through with no effect but are still consumed
        // by the return below.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                QDLog.e("boyLayout ACTION_DOWN");
                // Press feedback runs only while the option is not yet selected: the icon moves by
                // -25 and the title by +20, given in dp to dip2px.
                if (!this.activity.boySelected) {
                    this.activity.animateTranslate(this.activity.boyIconView, DensityUtil.dip2px(this.activity.getBaseContext(), -25.0f), 100L);
                    this.activity.animateTranslate(this.activity.boyTitleView, DensityUtil.dip2px(this.activity.getBaseContext(), 20.0f), 100L);
                }
                break;
            case MotionEvent.ACTION_UP:
                QDLog.e("boyLayout ACTION_UP");
                // Raw coordinates are in screen space, which matches the rectangle returned by
                // getViewRect for the containment test.
                float motionEvent_x = motionEvent.getRawX();
                float motionEvent_y = motionEvent.getRawY();
                if (this.activity.getViewRect(this.activity.boyLayout).contains(motionEvent_x, motionEvent_y)) {
                    this.activity.boySelected = true;
                    this.activity.selectedType = 1;
                    // selectedType and setGuidePage both use 1 here, so the two values stay in
                    // step for this option.
                    ActiveGuideActivity.setGuidePage(this.activity, 1);
                    StatTracker.trackEvent("qd_A01", false);
                } else {
                    this.activity.boySelected = false;
                    // The offsets +25 and -20 are the exact opposites of the press feedback, so
                    // after a press and release the views net to zero movement.
                    this.activity.animateTranslate(this.activity.boyIconView, DensityUtil.dip2px(this.activity.getBaseContext(), 25.0f), 100L);
                    this.activity.animateTranslate(this.activity.boyTitleView, DensityUtil.dip2px(this.activity.getBaseContext(), -20.0f), 100L);
                }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture, which
        // is what lets ACTION_UP reach this listener.
        return true;
	}
}
