package com.dev.component.ui.indicator.navigator;

/**
 * The view a MagicIndicator shows. It is told when it is attached to or detached from the
 * indicator, and receives the pager's scroll events.
 */
public interface Navigator {

    void onAttached();

    void onDetached();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
