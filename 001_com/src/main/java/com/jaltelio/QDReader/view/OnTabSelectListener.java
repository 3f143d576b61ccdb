package com.jaltelio.QDReader.view;

/**
 * The parent of a QDViewPagerTabView: told which tab got selected, by a tap or by a swipe of the
 * pager.
 */
public interface OnTabSelectListener {

    void onTabSelected(int position);
}
