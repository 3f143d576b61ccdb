package com.jaltelio.QDReader.view;

/**
 * A screen whose pager pages are book lists (RecomBookListWholeActivity): told when its pager
 * shows another page (by the QDViewPagerTabView it set up), and when a page's first load finds
 * nothing (by RecomBookListWholeView).
 */
public interface OnPageChangeListener {

    void onPageChanged(int position);

    void showEmptyView();
}
