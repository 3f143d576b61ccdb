package com.dev.component.ui.indicator.indicators;

import android.content.Context;

import com.dev.component.ui.indicator.navigator.PagerIndicator;

/**
 * A line under (or over) the selected item, moved along as the pager scrolls.
 */
public class LinePagerIndicator extends net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
        implements PagerIndicator {

    public LinePagerIndicator(Context context) {
        super(context);
    }
}
