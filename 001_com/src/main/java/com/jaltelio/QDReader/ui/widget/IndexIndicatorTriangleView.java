/*
 * Fills the whole view with a background colour and draws a triangle on top whose base lies on the
 * bottom edge and whose apex points up, centred horizontally at centerX. setBGColor and setCenterX
 * each store the value and invalidate, so the next onDraw uses it.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class IndexIndicatorTriangleView extends View {
    private Paint paint;
    private int bgColor;
    //居中位置
    private float centerX;
    //三角形的 宽高
    private int triangleWidth, triangleHeight;

    public IndexIndicatorTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(12376);
        // Starts from the a3b colour resource until setBGColor replaces it.
        this.bgColor = ContextCompat.getColor(context, R.color.a3b);
        AppMethodBeat.o(12376);
    }

    public IndexIndicatorTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(12381);
        this.bgColor = ContextCompat.getColor(context, R.color.a3b);
        AppMethodBeat.o(12381);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(12653);
        if (canvas == null) {
            AppMethodBeat.o(12653);
            return;
        }

        canvas.drawColor(bgColor);

        //画三角形
        Path rightPath = new Path();
        // Points are base-left, apex, base-right, and halving with 2f keeps odd widths exact. For
        // example centerX 100, width 20 and height 10 in a 40 px tall view give (90,40), (100,30),
        // (110,40).
        rightPath.moveTo(centerX - triangleWidth / 2f, getHeight());
        rightPath.lineTo(centerX, getHeight() - triangleHeight);
        rightPath.lineTo(centerX + triangleWidth / 2f, getHeight());
        rightPath.close();
        canvas.drawPath(rightPath, paint);

        AppMethodBeat.o(12653);
    }

    public void setBGColor(int color) {
        AppMethodBeat.i(12660);
        this.bgColor = color;
        invalidate();
        AppMethodBeat.o(12660);
    }

    public void setCenterX(float centerX) {
        AppMethodBeat.i(12391);
        this.centerX = centerX;
        invalidate();
        AppMethodBeat.o(12391);
    }
}
