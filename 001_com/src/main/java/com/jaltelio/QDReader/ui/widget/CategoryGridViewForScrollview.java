/*
 * A grid that, after its normal drawing, paints thin vertical dividers between the cells of each
 * row. It works out the column count from the first child's width and draws a line on the right
 * edge of every cell that does not end a row, inset 18dp from the cell's top and bottom.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dev.component.ui.grid.GridViewForScrollView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CategoryGridViewForScrollview extends GridViewForScrollView {
    public CategoryGridViewForScrollview(Context context,
                                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategoryGridViewForScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        AppMethodBeat.i(12632);
        super.dispatchDraw(canvas);
        int columnNumber = 1;
        View view = getChildAt(0);
        if (view != null && view.getWidth() > 0) {
            // Example: a 900px grid with 300px cells gives 3 columns. With no children or a
            // zero-width first child it stays at 1, so (i + 1) % 1 is always 0 and no dividers are
            // drawn.
            columnNumber = getWidth() / view.getWidth();
        }
        int childCounts = getChildCount();
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.lb));
        // vertical divider to the right of every cell except the last in each row
        for (int i = 0; i < childCounts; i++) {
            view = getChildAt(i);
            if ((i + 1) % columnNumber != 0) {
                // The line sits on the cell's right edge and is inset 18dp from its top and
                // bottom, so it never touches the row borders.
                canvas.drawLine(view.getRight(), view.getTop() + DensityUtil.dpToPx(18f), view.getRight(), view.getBottom() - DensityUtil.dpToPx(18f), mPaint);
            }
        }
        AppMethodBeat.o(12632);
    }

}
