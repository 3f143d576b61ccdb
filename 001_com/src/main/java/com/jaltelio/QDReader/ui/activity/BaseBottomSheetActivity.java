/*
 * Hosts subclass content in a bottom sheet inside an always translucent window. onCreate inflates
 * the container, lets onViewInject fill it, and attaches the behavior collapsed
 * (BottomSheetBehavior state 4). It then expands the sheet to state 3 after a short delay. Closing
 * takes two steps: finish() first collapses the sheet. When the state callback sees state 4, it
 * calls finish() again, which now ends the activity without a transition. Dragging the sheet down
 * to the collapsed state closes it the same way.
 */
package com.jaltelio.QDReader.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qd.ui.component.widget.bottomsheet.QDBottomSheetActivityBehavior;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.chapter.BaseAudioActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Activity whose content lives in a bottom sheet; finishing first moves the sheet to state 4.
 */
public abstract class BaseBottomSheetActivity extends BaseAudioActivity {

    protected QDBottomSheetActivityBehavior mBottomSheetBehavior;
    protected FrameLayout mFrameLayout;

    @Override
    protected boolean applyRootBackground() {
        return false;
    }

    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }

    @Override
    protected boolean isActivityAlwaysTranslucent() {
        return true;
    }

    @Override
    public void finish() {
        // Until onCreate has attached the behavior, finish() does nothing.
        if (null != mBottomSheetBehavior) {
            if (mBottomSheetBehavior.getState() == 4) {
                super.finish();
                // Window animations are turned off here and in onCreate, so the sheet's own motion
                // is the only visible transition.
                overridePendingTransition(0, 0);
            } else {
                mBottomSheetBehavior.setState(4);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_base_bottom_sheet);
        mFrameLayout = (FrameLayout) findViewById(R.id.bottom_sheet_container);
        // Subclass content must be in the container before the behavior is taken from it on the
        // next step.
        onViewInject(getLayoutInflater(), mFrameLayout);
        mBottomSheetBehavior = QDBottomSheetActivityBehavior.from(mFrameLayout);
        // Starts collapsed; setExpanded moves it to expanded once the delay has passed.
        mBottomSheetBehavior.setState(4);
        mBottomSheetBehavior.setAllowUserDragging(allowDragging());
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // The behavior reports only the new state; the previous one is kept here.
            private int oldState = 4;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                AppMethodBeat.i(17256);
                // The stored value becomes the previous state handed to onStateChange, and the new
                // state is saved for the next change.
                int oldState = this.oldState;
                this.oldState = newState;
                onBottomSheetState(newState);
                onStateChange(bottomSheet, oldState, newState);
                // The isFinishing check stops a second finish() once super.finish has already run.
                if (newState == 4
                        && !isFinishing()) {
                    finish();
                }
                AppMethodBeat.o(17256);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        setExpanded();
    }

    public abstract void onViewInject(LayoutInflater inflater, ViewGroup container);


    protected boolean allowDragging() {
        return true;
    }

    protected void onBottomSheetState(int newState) {
    }

    protected void onStateChange(@NonNull View bottomSheet, int oldState, int newState) {
    }

    public void setExpanded() {
        // Expansion is posted on the container to run 100 ms later rather than set directly during
        // onCreate.
        mFrameLayout.postDelayed(() -> expandSheet(), 100);
    }

    private void expandSheet() {
        mBottomSheetBehavior.setState(3);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
