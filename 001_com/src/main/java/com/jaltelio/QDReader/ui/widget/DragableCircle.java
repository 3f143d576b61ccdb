package com.jaltelio.QDReader.ui.widget;

import android.content.Context;

import com.qd.ui.component.widget.banner.indicator.DotIndicator;

/**
 * The older screens' page dots (intro pages, picture preview): one dot per page with the current
 * page's dot highlighted. It is the UI kit's {@link DotIndicator} under the names those screens
 * call.
 */
public class DragableCircle extends DotIndicator {

    public DragableCircle(Context context) {
        super(context, null);
    }

    public void setPageCount(int count) {
        setCount(count);
    }

    public void setCurrentPage(int page) {
        setPosition(page);
    }
}
