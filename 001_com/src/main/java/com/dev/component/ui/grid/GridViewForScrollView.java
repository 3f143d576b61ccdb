/*
 * A grid that, when its layout height is wrap_content, replaces the height spec with AT_MOST and a
 * very large size. The grid then measures itself tall enough for all its rows instead of a
 * scrolling window.
 */
package com.dev.component.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class GridViewForScrollView extends QDGridView {
    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(132684);
        int height = heightMeasureSpec;
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Shifting MAX_VALUE right by two keeps the size within the 30 bits MeasureSpec uses
            // for size, since the top two bits hold the mode.
            height = View.MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
        AppMethodBeat.o(132684);
    }
}
