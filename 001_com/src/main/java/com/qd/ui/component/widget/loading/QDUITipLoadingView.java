/*
 * A centred loading indicator with an optional line of tip text. It starts hidden. showTip makes
 * it visible and shows or hides the text depending on whether a tip is given, and hide makes it
 * gone. Its setVisibility override plays style 2 of the inner QDUIBaseLoadingView while the view
 * is visible and stops it otherwise, so every show and hide path also drives the animation.
 * showLoading, hideLoading and cancelLoading only forward to these.
 */
package com.qd.ui.component.widget.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

public class QDUITipLoadingView extends FrameLayout {

    public QDUITipLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUITipLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(78298);
        initView();
        AppMethodBeat.o(78298);
    }

    private QDUIBaseLoadingView loadingView;
    private TextView tipView;

    private void initView() {
        AppMethodBeat.i(78306);
        Context context = getContext();
        // Centred WRAP_CONTENT params set on the view itself; a parent that adds the view with its
        // own params replaces them.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // Inflates straight into this frame, so the layout's children become children of this
        // view.
        LayoutInflater.from(context).inflate(LayoutRes2.qd_ui_tip_loading_view, this, true);

        loadingView = findViewById(ViewIds.loadingAnimationView);
        tipView = findViewById(ViewIds.tv_animation);

        // Must come after the lookups above: the setVisibility override uses loadingView, which
        // would otherwise still be null.
        setVisibility(View.GONE);
        setLayoutParams(layoutParams);

        AppMethodBeat.o(78306);
    }

    public void hide() {
        AppMethodBeat.i(78318);
        setVisibility(GONE);
        AppMethodBeat.o(78318);
    }

    public void show() {
        AppMethodBeat.i(78309);
        // An empty tip shows only the animation.
        showTip("");
        AppMethodBeat.o(78309);
    }

    public void showTip(String tip) {
        AppMethodBeat.i(78316);
        setVisibility(VISIBLE);

        // A null or empty tip hides the text view; any other tip is shown as given.
        if (tip != null && !TextUtils.isEmpty(tip)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tip);
        } else {
            tipView.setVisibility(GONE);
        }

        AppMethodBeat.o(78316);
    }

    /**
     * The names some screens use for showTip and hide.
     */
    public void showLoading(String tip) {
        showTip(tip);
    }

    public void hideLoading() {
        hide();
    }

    /**
     * Does the same as hideLoading; both only hide the view.
     */
    public void cancelLoading() {
        hide();
    }

    @Override
    public void setVisibility(int visibility) {
        AppMethodBeat.i(78326);
        super.setVisibility(visibility);

        // Each show restarts style 2 from its first frame, even when the view was already visible.
        if (visibility == VISIBLE) {
            loadingView.playAnimationStyle(2);
        } else {
            loadingView.stopAnimation();
        }

        AppMethodBeat.o(78326);
    }
}
