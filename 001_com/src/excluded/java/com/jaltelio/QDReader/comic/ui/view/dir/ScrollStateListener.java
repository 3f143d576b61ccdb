/*
 * Slides the host view's menu container in when a list stops scrolling and out while it scrolls,
 * using animations the host owns.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener {

    /**
     * The animation listeners get this object rather than the host, so they reach the host through
     * this field.
     */
    final ComicDirectoryView2 host;

    ScrollStateListener(ComicDirectoryView2 host) {
        this.host = host;
    }

    /**
     * Scroll position is ignored; only state transitions drive the menu.
     */
    @Override
    public final void onScroll(AbsListView absListView, int i, int j, int k) {
    }

    /**
     * Idle plays the menu enter animation; any other state plays the exit animation. A new
     * listener is attached before each start.
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListview, int i) {
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            host.menuEnterAnimation.setAnimationListener(new com
                    .jaltelio.QDReader.comic.ui.view.dir.MenuAnimationListener(this));
            host.menuContainer.startAnimation(host.menuEnterAnimation);
        } else {
            // Touch scrolling and flinging both land here, so a change from touch to fling starts
            // the exit animation again.
            host.menuExitAnimation.setAnimationListener(new com
                    .jaltelio.QDReader.comic.ui.view.dir.MenuExitAnimationListener(this));
            host.menuContainer.startAnimation(host.menuExitAnimation);
        }
    }
}
