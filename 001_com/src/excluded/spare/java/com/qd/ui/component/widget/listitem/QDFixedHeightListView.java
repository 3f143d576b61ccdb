/*
 * A ListView that measures as tall as all of its rows together, so a parent that scrolls can hold
 * it in full rather than the list scrolling on its own.
 */
package com.qd.ui.component.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDFixedHeightListView extends ListView {
    public QDFixedHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDFixedHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(125459);
        // The height spec passed in is ignored. AT_MOST with Integer.MAX_VALUE >> 2 is the largest
        // size that fits beside the two mode bits of a MeasureSpec, and it lets ListView measure
        // every row and report their total height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
        AppMethodBeat.o(125459);
    }
}
