/*
 * Turns AppBarLayout vertical offsets into one of four states and calls onStateChanged only when
 * the state differs from the last one recorded, so subclasses get one call per transition.
 */
package com.jaltelio.QDReader.ui.widget.material;

import android.content.Context;
import com.google.android.material.appbar.AppBarLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.util.DensityUtil;

/**
 * Maps the app bar offset to a State and reports only changes of state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * The last recorded state; starting at IDLE means an initial non-IDLE offset triggers a
     * callback.
     */
    protected State state = State.IDLE;

    public enum State {
        /**展开状态**/
        EXPANDED,
        /**折叠状态**/
        COLLAPSED,
        /**中间状态**/
        IDLE,
        /**中间靠近展开状态**/
        TITLE_EXPANDED;

        State() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
    }

    public AppBarStateChangeListener(Context context) {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Checks run in order: zero offset, then offset reaching the scroll range, then within 50
        // dp of it. Example: range 300 px, 50 dp = 150 px, offset -200 gives TITLE_EXPANDED.
        if (verticalOffset == 0) {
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
    }

    /**
     * Runs before the state field is updated, so during this call the field still holds the
     * previous state.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
