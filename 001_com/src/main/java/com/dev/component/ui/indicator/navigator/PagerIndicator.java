package com.dev.component.ui.indicator.navigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * The mark a CommonNavigator draws over its item views. It gets the items' positions and the
 * pager's scroll events.
 */
public interface PagerIndicator extends IPagerIndicator {
}
