/*
 * Adds edge-swipe-to-go-back to an activity by wrapping it in an inflated SwipeBackLayout. The
 * constructor clears the window background. Callers then set the flags, call setupSwipeBack and
 * call attachActivity. Setup makes the window opaque when the reflective translucency calls are
 * usable. The first scroll-state change from the layout turns the window translucent again, and
 * SwipeBackLayout receives the completion as a TranslucentCallback. If translucency is not
 * available, or the activity is finishing, the layout is told of completion at once instead.
 */
package com.jaltelio.QDReader.swipeback.core;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qd.ui.component.util.ViewUtils;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.lang.ref.WeakReference;

public class SwipeBackHelper  {
    private SwipeBackLayout mSwipeBackLayout;
    private WeakReference<Activity> activityRef;
    private Activity activity;
    private boolean canSwipeBack;
    /**
     * Set once setupSwipeBack gets past its guard, so a later call skips the opaque conversion.
     */
    protected boolean converting = false;
    private boolean translucentSupported;
    private boolean finishing;
    /**
     * Set on the first scroll-state change and never cleared, so only that first change has any
     * effect.
     */
    private boolean backTriggered = false;

    public SwipeBackHelper(WeakReference<Activity> activityRef, Activity activity) {
        AppMethodBeat.i(268);
        this.activity = activity;
        this.activityRef = activityRef;
        try {
            // Both the window and the decor view get a transparent background; if this fails it is
            // logged and construction continues.
            this.activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ViewUtils.setBackgroundCompat(this.activity.getWindow().getDecorView(), new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        // Inflated without a parent; it is handed to the activity only in attachActivity.
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this.activity).inflate(R.layout.swipeback_layout, null);
        mSwipeBackLayout.setparentActivity(this.activityRef);
        AppMethodBeat.o(268);
    }

    public View findViewById(int resid) {
        AppMethodBeat.i(299);
        if (mSwipeBackLayout != null) {
            View v =  mSwipeBackLayout.findViewById(resid);
            AppMethodBeat.o(299);
            return v;
        }
        AppMethodBeat.o(299);
        return null;
    }

    public void resetTranslation() {
        AppMethodBeat.i(308);
        Activity activity = getActivity();
        if (activity != null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // The decor offset is cleared only when the layout's drag state is not 2, so no reset
            // happens while the layout reports state 2.
            if (decorView.getTranslationX() != 0 && mSwipeBackLayout.getViewDragState() != 2) {
                decorView.setTranslationX(0);
            }
        }
        AppMethodBeat.o(308);
    }

    public Activity getActivity() {
        AppMethodBeat.i(290);
        Activity activity = null;
        if (activityRef != null) {
            // Null when no reference was given or the activity has been collected.
            activity = activityRef.get();
            AppMethodBeat.o(290);
            return activity;
        }
        AppMethodBeat.o(290);
        return activity;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public boolean isSwipeInProgress() {
        AppMethodBeat.i(321);
        // True only while the drag state is 2 and the layout does not report the swipe as
        // finished.
        if (mSwipeBackLayout.getViewDragState() == 2 && !mSwipeBackLayout.isSwipeFinished()) {
            AppMethodBeat.o(321);
            return true;
        }
        AppMethodBeat.o(321);
        return false;
    }

    public void setupSwipeBack() {
        AppMethodBeat.i(279);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChanged(int state) {
                AppMethodBeat.i(179);
                if (!backTriggered) {
                    backTriggered = true;
                    // The layout is passed as the callback, so it is told when conversion ends;
                    // for a finishing activity the conversion is skipped and completion is
                    // reported at once.
                    if (translucentSupported) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(160);
                                if (!finishing) {
                                    ActivityTranslucentUtils.convertToTranslucent(activity, mSwipeBackLayout);
                                } else {
                                    mSwipeBackLayout.onTranslucentComplete(true);
                                }
                                AppMethodBeat.o(160);
                            }
                        });
                    } else {
                        mSwipeBackLayout.onTranslucentComplete(true);
                    }
                }
                AppMethodBeat.o(179);
            }

            @Override
            public void onScrolled(int position, float dragoffset) {
            }

            @Override
            public void onEdgeTouched() {
            }

            @Override
            public void onScrollOverThreshold(float draggedboundry, int position) {
            }
        });
        // canSwipeBack defaults to false, so setCanSwipeBack(true) must be called before this for
        // the window to be made opaque.
        if (!finishing && !converting && canSwipeBack) {
            if (ActivityTranslucentUtils.isTranslucentSupported(activity)) {
                translucentSupported = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(164);
                        // The window starts opaque and stays that way until the first scroll-state
                        // change.
                        ActivityTranslucentUtils.convertFromTranslucent(activity);
                        AppMethodBeat.o(164);
                    }
                });
            } else {
                translucentSupported = false;
            }
            converting = true;
        }
        AppMethodBeat.o(279);
    }

    public void attachActivity() {
        AppMethodBeat.i(294);
        mSwipeBackLayout.attachToActivity(activity);
        AppMethodBeat.o(294);
    }

    public void scrollToFinish() {
        AppMethodBeat.i(315);
        if (translucentSupported) {
            // A null callback leaves TranslucentHandler holding an empty reference, so nothing
            // reports completion; the scroll below starts without waiting.
            ActivityTranslucentUtils.convertToTranslucent(activity, null);
        } else {
            mSwipeBackLayout.onTranslucentComplete(true);
        }
        getSwipeBackLayout().scrollToFinishActivity();
        AppMethodBeat.o(315);
    }

    public void setFinishing(boolean finishing) {
        this.finishing = finishing;
    }

    public void setCanSwipeBack(boolean canSwipeBack) {
        this.canSwipeBack = canSwipeBack;
    }

    public void setSwipeGestureEnabled(boolean enable) {
        AppMethodBeat.i(338);
        mSwipeBackLayout.setEnableGesture(enable);
        AppMethodBeat.o(338);
    }

    public void release() {

    }
}
