package com.qd.ui.component.listener;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;

import com.jaltelio.QDReader.core.util.DensityUtil;

/**
 * 说明：AppbarLayout状态监听器，有四个状态，EXPANDED 完全展开
 * COLLAPSED 完全收起【显示tool bar】
 * IDLE 中间状态
 * TITLE_EXPANDED 展开显示title
 * 集成AppbarListener后重写onStateChanged()（状态变化时）或带偏移量的onStateChanged()（每次偏移时）
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    protected State state = State.IDLE;

    public enum State {
        EXPANDED, COLLAPSED, IDLE, TITLE_EXPANDED
    }

    public AppBarStateChangeListener(Context mContext) {
    }

    /**
     * 偏移量是负数，距离完全收起 50dp 以内时视为 TITLE_EXPANDED
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded. Offsets are 0 or negative, so the absolute value is the
        // distance scrolled.
        if (verticalOffset == 0) {
            // Fires only on a transition. The field still holds the previous state during the
            // call.
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange() && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - DensityUtil.dp2px(50.0F)) {
            if (state != State.TITLE_EXPANDED) {
                onStateChanged(appBarLayout, State.TITLE_EXPANDED);
            }
            state = State.TITLE_EXPANDED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
        onStateChanged(appBarLayout, state, verticalOffset);
    }

    /**
     * Told when the state changes. Subclasses override this one or the one with the offset.
     */
    public void onStateChanged(AppBarLayout appBarLayout, State state) {
    }

    /**
     * Told on every offset change, after any state change, with the state the offset falls in.
     */
    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
    }
}
