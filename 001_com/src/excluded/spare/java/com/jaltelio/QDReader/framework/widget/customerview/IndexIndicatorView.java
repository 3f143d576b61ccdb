/*
 * Paints a solid bar of fixed width and height that moves sideways: each draw first fills the view
 * with the background color, then draws the bar centered on centerX. setup must run before the
 * first draw and before setIndicatorColor, because it creates the paint that both use. setCenterX
 * and setBGColor redraw the view, while setIndicatorColor only changes the paint.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;

public class IndexIndicatorView extends View {
    private int width;
    private int height;
    private float centerX;
    private Paint paint;
    private int bgColor;
    public IndexIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bgColor = ContextCompat.getColor(context, R.color.transparent);
    }

    public IndexIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bgColor = ContextCompat.getColor(context, R.color.transparent);
    }

    public void setup(int width, int height, int indicatorColor) {
        this.width = width;
        this.height = height;
        paint = new Paint();
        paint.setColor(indicatorColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filling first clears the bar from its previous position; the default background is the
        // transparent color resource.
        canvas.drawColor(bgColor);
        Path path = new Path();
        // The path starts at the origin and its first segment runs along y 0, so the filled area
        // is the rectangle from centerX - width/2 to centerX + width/2 and from 0 to height. For
        // example, width 40 and centerX 100 fill x 80 to 120.
        path.lineTo(centerX - width / 2, 0);
        path.lineTo(centerX - width / 2, height);
        path.lineTo(centerX + width / 2, height);
        path.lineTo(centerX + width / 2, 0);
        path.close();
        canvas.drawPath(path, paint);
    }

    public void setBGColor(int color) {
        this.bgColor = color;
        invalidate();
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        paint.setColor(indicatorColor);
    }
}
