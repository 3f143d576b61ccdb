package com.qd.ui.component.widget.decoration;

import android.content.Context;

import androidx.annotation.ColorInt;

/**
 * The list divider under its older package name: the same decoration as
 * {@link com.qd.ui.component.widget.recycler.DividerDecoration}.
 */
public class DividerDecoration extends com.qd.ui.component.widget.recycler.DividerDecoration {

    public DividerDecoration(Context context, int orientation, int size, @ColorInt int color) {
        super(context, orientation, size, color);
    }

    public DividerDecoration(Context context, int orientation, int size, @ColorInt int color, int edgeSpace) {
        super(context, orientation, size, color, edgeSpace);
    }
}
