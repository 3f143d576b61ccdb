package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for the app's pager (their layouts and casts name this package): it is
 * the {@link com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager}.
 */
public class QDViewPager extends com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager {

    public QDViewPager(Context context) {
        super(context);
    }

    public QDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
