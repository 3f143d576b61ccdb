package com.jaltelio.QDReader.view;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager listener of QDViewPagerTabView: a scroll moves the indicator and keeps it in view, a
 * settled page is reported to the tab strip's parent as the selected tab (and, when the parent
 * follows page changes, as the page shown).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final QDViewPagerTabView tabView;

    PageChangeListener(QDViewPagerTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabView.selectedPosition = position;
        tabView.positionOffset = positionOffset;
        tabView.updateScrollPosition(position, positionOffsetPixels);
        tabView.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (tabView.parentCallback != null) {
            tabView.parentCallback.onTabSelected(position);
        }
        if (tabView.parentCallback instanceof OnPageChangeListener) {
            ((OnPageChangeListener) tabView.parentCallback).onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabView.selectedPosition = tabView.viewPager.getCurrentItem();
            tabView.positionOffset = 0;
            tabView.updateScrollPosition(tabView.selectedPosition, 0);
            tabView.invalidate();
        }
    }
}
