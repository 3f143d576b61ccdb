/*
 * Draws a 1px outline in colour R.color.u4 over a RecyclerView's header row after the children are
 * drawn. It draws over child 0 when that child is a ConstraintLayout, or over child 1 when child 0
 * is a RelativeLayout. Only the first two children are examined.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.ScreenUtils;

public class HeaderDividerDecoration extends RecyclerView.ItemDecoration
{
    private Paint paint;
    private int dividerOffset;

    public HeaderDividerDecoration(Context context)
    {
        AppMethodBeat.i(12587);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(context, R.color.u4));
        // The outline reaches twice the screen height below the child's top, so its bottom edge
        // lies past the screen and only the top and two sides show as lines.
        dividerOffset = ScreenUtils.getScreenHeight() * 2;
        AppMethodBeat.o(12587);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        AppMethodBeat.i(12590);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++)
        {
            if (i == 0 && parent.getChildAt(0) instanceof ConstraintLayout)
            {
                View childAt = parent.getChildAt(i);
                float x = childAt.getX();
                float y = childAt.getY();
                // The one-pixel inset on the left and top, and the width one short of the
                // parent's, keep the stroke off the parent's outer edges.
                int width = parent.getMeasuredWidth() - 1;
                c.drawRect(new RectF(x + 1, y + 1, x + width, y + dividerOffset), paint);
            } else if (i == 1 && parent.getChildAt(0) instanceof RelativeLayout)
            {
                View childAt = parent.getChildAt(i);
                float x = childAt.getX();
                float y = childAt.getY();
                int width = parent.getMeasuredWidth() - 1;
                c.drawRect(new RectF(x + 1, y + 1, x + width, y + dividerOffset), paint);
            }
            // Neither case can match past child 1, so the loop stops once index 2 is reached.
            if (i > 1)
            {
                break;
            }
        }

        super.onDrawOver(c, parent, state);
        AppMethodBeat.o(12590);
    }
}
