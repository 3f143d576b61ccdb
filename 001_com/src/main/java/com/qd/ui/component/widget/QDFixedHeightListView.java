/*
 * Measures the list as tall as all of its rows together instead of using the height the parent
 * offers.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QDFixedHeightListView extends ListView {

    public QDFixedHeightListView(Context context) {
        super(context);
    }

    public QDFixedHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDFixedHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置有效的最大的高度值，以免下拉到底部过程中会有闪的现象
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
