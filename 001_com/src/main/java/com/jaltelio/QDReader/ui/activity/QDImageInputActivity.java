/*
 * Turns the inherited dialog-style image input screen into a full-screen page without open or exit
 * animations. After the parent sets up the views, it flattens the root's rounded corners and
 * stretches the root to the parent height. The edit content area then takes all leftover vertical
 * space.
 */
package com.jaltelio.QDReader.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;

import java.util.HashMap;

public abstract class QDImageInputActivity extends QDImageDialogInputActivity {

    @Override
    protected void initView() {
        super.initView();

        // The instanceof check already rejects null. Corners are zeroed because the root now fills
        // the screen.
        if (mViewRoot != null && mViewRoot instanceof QDUIRoundLinearLayout) {
            GradientDrawable backgroundDrawable = ((QDUIRoundLinearLayout) mViewRoot).getRoundDrawable();
            if (backgroundDrawable != null) {
                backgroundDrawable.setCornerRadius(0.0F);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.a1t);

        setTransparent(false);

        // Only root views that already have layout params are stretched.
        if (mViewRoot != null && mViewRoot.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = mViewRoot.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mViewRoot.setLayoutParams(layoutParams);
        }

        View editContentLayout = findViewById(R.id.edit_content);
        // Weight 1 with height 0 makes the edit area fill the space left in its LinearLayout. Any
        // other params type is left unchanged.
        if (editContentLayout != null && editContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editContentLayout.getLayoutParams();
            layoutParams.weight = 1;
            layoutParams.height = 0;
            editContentLayout.setLayoutParams(layoutParams);
        }

        configActivityData(this, new HashMap<>());
    }

    @Override
    protected boolean hasExitAnimation() {
        return false;
    }

    @Override
    protected boolean hasOpenAnimation() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }
}
