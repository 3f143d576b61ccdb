package com.jaltelio.QDReader.view;

import android.view.View;

/**
 * A tap on one tab of QDViewPagerTabView: the pager turns to its page, and the page change tells
 * the parent; a tap on the tab already shown tells the parent at once.
 */
class TabClickListener implements View.OnClickListener {

    private final QDViewPagerTabView tabView;
    private final int position;

    TabClickListener(QDViewPagerTabView tabView, int position) {
        this.tabView = tabView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (tabView.viewPager.getCurrentItem() != position) {
            tabView.viewPager.setCurrentItem(position);
        } else if (tabView.parentCallback != null) {
            tabView.parentCallback.onTabSelected(position);
        }
    }
}
