package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dev.component.ui.grid.GridViewForScrollView;

/**
 * The older screens' name for the grid that shows all its rows inside a scroll view (their
 * layouts and casts name this package): it is the UI kit's {@link GridViewForScrollView}.
 */
public class GridViewForScrollview extends GridViewForScrollView {

    public GridViewForScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
