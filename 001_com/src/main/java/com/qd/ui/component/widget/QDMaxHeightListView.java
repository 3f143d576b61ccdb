/*
 * Caps the list's measured height at maxHeight whenever the parent offers at least that much, and
 * otherwise passes the parent's spec through.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QDMaxHeightListView extends ListView {


    /**
     * 不设置默认是屏幕高度的80%
     */
    private float maxHeight = 0;

    public QDMaxHeightListView(Context context) {
        this(context, null);
    }

    public QDMaxHeightListView(Context context,
                               AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDMaxHeightListView(Context context,
                               AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHeight(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec;

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, a 2000px display gives a cap of 1600. An offer of 1800 becomes AT_MOST
        // 1600, while an offer of 1200 passes unchanged. An EXACTLY offer above the cap also
        // becomes AT_MOST.
        if (maxHeight <= height && maxHeight > -1) {
            heightSpec = MeasureSpec.makeMeasureSpec(
                    Float.valueOf(maxHeight).intValue(),
                    MeasureSpec.AT_MOST);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    private void setHeight(Context context) {
        //动态设置listview's height
        if (maxHeight == 0) {
            maxHeight = (float) (context.getResources().getDisplayMetrics().heightPixels * 0.8);
        }
    }

}
