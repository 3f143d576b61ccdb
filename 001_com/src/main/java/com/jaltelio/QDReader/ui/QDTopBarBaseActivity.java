/*
 * Base activity that puts each content view under a shared top-bar layout. Both setContentView
 * overloads end in the View one. It inflates the wrapper, puts the given view into its content
 * container, stores the top bar and root container, and applies the skin background. mTopBar and
 * mRootView stay null until setContentView runs, so the background setters must be called after
 * it.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.ViewUtils;
import com.qd.ui.component.widget.QDUITopBar;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

import java.util.HashMap;

public class QDTopBarBaseActivity extends BaseActivity {
    protected QDUITopBar mTopBar;
    protected LinearLayout mRootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(23948);
        super.onCreate(savedInstanceState);
        setTransparent(true);
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23948);
    }

    @Override
    public void setContentView(int layoutResID) {
        AppMethodBeat.i(23968);
        // Inflated with no parent, then wrapped by the View overload.
        View childView = View.inflate(this, layoutResID, null);
        this.setContentView(childView);
        AppMethodBeat.o(23968);
    }

    public void setRootViewBackground() {
        AppMethodBeat.i(23954);
        ViewUtils.setBackgroundCompat(mRootView, SkinManager2.getInstance().getBackgroundDrawable());
        AppMethodBeat.o(23954);
    }

    public void setRootViewBackgroundColor() {
        AppMethodBeat.i(23958);
        mRootView.setBackgroundColor(SkinManager2.getColor(R.color.an));
        AppMethodBeat.o(23958);
    }

    @Override
    public void setContentView(View view) {
        AppMethodBeat.i(23984);
        LinearLayout rootView = (LinearLayout) View.inflate(QDTopBarBaseActivity.this, R.layout.activity_base_top_bar, null);
        mRootView = rootView.findViewById(R.id.view_container);
        FrameLayout contentContainer = rootView.findViewById(R.id.content_container);
        contentContainer.addView(view);
        // Padding is not clipped and the wrapper fits system windows, so it is padded for system
        // windows while children may still draw into that padding.
        rootView.setClipToPadding(false);
        rootView.setFitsSystemWindows(true);
        super.setContentView(rootView);

        mTopBar = rootView.findViewById(R.id.toolbar);

        // Dark status bar mode is set only when the previous skin id is -1.
        if (SkinManager3.INSTANCE.getPrevSkinId() == -1) {
            StatusBarUtil.setStatusBarDarkMode(QDTopBarBaseActivity.this, true);
        }

        setRootViewBackground();
        AppMethodBeat.o(23984);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change to AppMethodBeat after the base handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
