/*
 * Handles touches for the guide screen's character layout. On press, while not active, the arrow
 * and bubble views are nudged. On release, the screen position is checked against the layout's
 * bounds. Inside the bounds the guide becomes active and its state is set to 0 and persisted;
 * outside, the nudge is reversed.
 */
package com.jaltelio.QDReader;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DensityUtil;

/**
 * Reads and writes girlActive and guideState on ActiveGuideActivity. The activity and this
 * listener share that state.
 */
class ActiveGuideTouchListener2 implements View.OnTouchListener {

    final ActiveGuideActivity activity;

    ActiveGuideTouchListener2(ActiveGuideActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                QDLog.e("girlLayout ACTION_DOWN");
                if (!activity.girlActive) {
                    // The arrow moves by -23 dp and the bubble by 18 dp, each converted to pixels,
                    // with a duration argument of 100. The release branch undoes these with +23
                    // and -18.
                    activity.animateView(activity.arrowView, DensityUtil.dip2px(activity.getBaseContext(), -23), 100);
                    activity.animateView(activity.bubbleView, DensityUtil.dip2px(activity.getBaseContext(), 18), 100);
                }
                break;
            case MotionEvent.ACTION_UP:
                QDLog.e("girlLayout ACTION_UP");
                // Raw coordinates are screen-relative, so the test relies on getViewRect returning
                // a rect in the same screen space.
                final float x = motionEvent.getRawX();
                final float y = motionEvent.getRawY();
                RectF rect = activity.getViewRect(activity.girlLayout);
                if (rect.contains(x,y)) {
                    activity.girlActive = true;
                    activity.guideState = 0;
                    ActiveGuideActivity.updateGuideState(activity,0);

                    StatTracker.trackEvent("", false);
                } else {
                    activity.girlActive = false;
                    activity.animateView(activity.arrowView,DensityUtil.dip2px(activity.getBaseContext(), 23),100);
                    activity.animateView(activity.bubbleView,DensityUtil.dip2px(activity.getBaseContext(), -18),100);
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the later ACTION_UP coming
        // to this listener.
        return true;
    }
}
