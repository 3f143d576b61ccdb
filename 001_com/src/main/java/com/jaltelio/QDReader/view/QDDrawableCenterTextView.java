/*
 * A TextView that draws its text together with a left or right compound drawable as one
 * horizontally centred block, by shifting the canvas before the normal TextView drawing.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.internal.util.Predicate;

public class QDDrawableCenterTextView extends TextView
{

    public QDDrawableCenterTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDDrawableCenterTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDDrawableCenterTextView(Context context)
    {
        super(context);
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * 让文字和左/右图标作为整体居中绘制
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // getCompoundDrawables returns left, top, right and bottom; only indexes 0 and 2 are used.
        final Drawable drawables[] = getCompoundDrawables();
        if (drawables != null)
        {
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];

            // The whole text is measured as one line, so the centring assumes single-line text.
            float textWidth = getPaint().measureText(getText().toString());

            if (drawableLeft != null)
            {
                setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                float bodyWidth = drawableLeft.getIntrinsicWidth() + textWidth + getCompoundDrawablePadding();
                // Start-aligned content moves right by half the spare width: width 300, icon 24,
                // text 100 and padding 8 give a body of 132 and a shift of 84.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

            if (drawableRight != null)
            {
                setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                float bodyWidth = drawableRight.getIntrinsicWidth() + textWidth + getCompoundDrawablePadding();
                // Mirrors the left case with a leftward shift; if both drawables are set, both
                // gravities and shifts apply in turn, the right one last.
                canvas.translate(-(getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
