package com.jaltelio.QDReader;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the tab bar of QDRecomBookSquareActivity in step with a swiped page: the tab is selected
 * and handled as if it had been clicked.
 */
class RecomBookSquarePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final QDRecomBookSquareActivity activity;

    RecomBookSquarePageChangeListener(QDRecomBookSquareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabView.setSelectedTab(position);
        activity.onTabViewClick(activity.tabView, position);
    }
}
