/*
 * A ListView whose measured height is capped at 80% of the screen height. The constructor works
 * out the cap once, and onMeasure applies it.
 */
package com.qd.ui.component.widget.listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDMaxHeightListView extends ListView {

    public QDMaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDMaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(74063);
        setHeight(context);
        AppMethodBeat.o(74063);
    }

    /**
     * Zero means the cap is not set yet. The constructor fills it once, in pixels.
     */
    private float maxHeight = 0;
    private void setHeight(Context context) {
        AppMethodBeat.i(74072);
        if (maxHeight == 0)
            maxHeight = (float) (context.getResources().getDisplayMetrics().heightPixels * 0.8);
        AppMethodBeat.o(74072);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(74070);
        float mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // When the parent offers at least the cap, the spec becomes AT_MOST the cap, whatever its
        // mode was. A smaller offer passes through unchanged. On a 2000 px tall screen the cap is
        // 1600, so an offer of 1800 becomes AT_MOST 1600, while an offer of 1200 stays as given.
        heightMeasureSpec = maxHeight <= mHeight && maxHeight > -1 ? MeasureSpec.makeMeasureSpec(Float.valueOf(maxHeight).intValue(), MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(74070);
    }
}
