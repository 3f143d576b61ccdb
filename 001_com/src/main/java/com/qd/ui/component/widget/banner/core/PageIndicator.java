package com.qd.ui.component.widget.banner.core;

/**
 * A view that shows which page of a banner is current. The banner finds it among its children
 * and tells it the page count and each page change; positions are item indexes.
 */
public interface PageIndicator {

    void setCount(int count);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** count is the number of items; data is the item now shown. */
    void onPageSelected(int position, int count, Object data);

    void onPageScrollStateChanged(int state);
}
