/*
 * Extends MagicIndicator only to hold a PagerIndicatorAdapter; the setter stores the reference as
 * given, null included, and nothing in this class reads it or connects it to the indicator.
 */
package com.jaltelio.QDReader.framework.widget.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BasePagerIndicator extends MagicIndicator {
    /**
     * 适配器
     */
    private PagerIndicatorAdapter adapter;


    public BasePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public PagerIndicatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerIndicatorAdapter adapter) {
        this.adapter = adapter;
    }

}
