/*
 * Grid that, when its height is wrap_content, measures against an AT_MOST limit large enough for
 * the parent class to report its full content height rather than a height capped by a scrolling
 * parent.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jaltelio.QDReader.framework.widget.abslistview.QDGridView;

public class GridViewForScrollView extends QDGridView {

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSpecY;
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the
            // largest size a spec can hold.
            measureSpecY = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            measureSpecY = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, measureSpecY);
    }

}
