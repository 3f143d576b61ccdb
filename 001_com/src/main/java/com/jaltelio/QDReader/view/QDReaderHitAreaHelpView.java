/*
 * Draws a dark, full-screen guide over the reader that shows the tap areas. Lines cut the view
 * into quarters, and a guide icon and two text lines sit near the middle. The paint and background
 * are set up once, and onDraw recomputes every position from the measured size. The bitmap is kept
 * in a field so that recycleBitmap can release it.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;

public class QDReaderHitAreaHelpView extends LinearLayout {

    private Paint paint;
    private Context mContext;
    private Bitmap bitmap;

    public QDReaderHitAreaHelpView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public QDReaderHitAreaHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5);
        paint.setColor(0x66FFFFFF);
        paint.setTextSize(DensityUtil.dip2px(mContext, 18));
        // Giving the view a background also makes this ViewGroup run onDraw, which would otherwise
        // be skipped.
        setBackgroundColor(0xDC000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 1080x1920 view, x1 is 270 and y1 is 480. That gives a vertical line at x 810 from
        // 0 to 1440, a rectangle from (270,480) to (810,1440), and a vertical line at x 270 from
        // 1440 to 1920.
        int x1 = getMeasuredWidth() / 4;
        int y1 = getMeasuredHeight() / 4;
        getMeasuredWidth();
        float[] lines = new float[]{
                x1 * 3, 0f, x1 * 3, y1 * 3,
                x1, y1, x1 * 3, y1,
                x1, y1, x1, y1 * 3,
                x1, y1 * 3, x1 * 3, y1 * 3,
                x1, y1 * 3, x1, y1 * 4
        };
        paint.setColor(0x66FFFFFF);
        canvas.drawLines(lines, paint);

        paint.setColor(0xFFFFFFFF);

        paint.measureText(mContext.getString(R.string.xiayiye));
        // The width of this string sets one left edge for the icon and the first text line: with a
        // 1080 width and a 300 width2, that edge is at x 390.
        float width2 = paint.measureText(mContext.getString(R.string.tanchu_caidan));

        BitmapDrawable bd = (BitmapDrawable) mContext.getResources().getDrawable(R.drawable.v5_read_yindao_icon);
        bitmap = bd.getBitmap();
        if (bitmap != null)
            canvas.drawBitmap(bitmap, (getMeasuredWidth() - width2) / 2, getMeasuredHeight() / 3, paint);
        int bmpHeight = bitmap.getHeight();
        paint.setColor(0xFFFB8707);
        // The text baseline is 35dp below the bottom of the icon.
        canvas.drawText(mContext.getString(R.string.dianjizhongjian), (getMeasuredWidth() - width2) / 2, getMeasuredHeight() / 3 + bmpHeight + dpToPx(35), paint);

        paint.setColor(0xFFFFFFFF);
        // This line starts 10dp further left and 60dp below the bottom of the icon.
        canvas.drawText(mContext.getString(R.string.huchugongjulan), (getMeasuredWidth() - width2) / 2 - dpToPx(10), bmpHeight+ getMeasuredHeight() / 3 + dpToPx(60), paint);
    }

    public final void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private int dpToPx(float dp) {
        return DensityUtil.dip2px(mContext, dp);
    }
}
