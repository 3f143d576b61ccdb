/*
 * Lays its children out in a square whose side is the width the parent allows. The height measure
 * spec it is given is not used.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 高度与宽度相等的正方形布局
 */
public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The matching AppMethodBeat i and o calls, with the same id, bracket this measure pass
        // for method tracing.
        AppMethodBeat.i(11052);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Turns the measured width into an exact spec, which the next call uses for both axes.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        // Passing the width spec twice makes width and height equal: for a 300px width the result
        // is 300 by 300, whatever height was offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        AppMethodBeat.o(11052);
    }


}
