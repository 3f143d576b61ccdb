/*
 * Image span for a fixed 24dp icon loaded from a resource. createIcon sizes the drawable and
 * enables centered drawing. getSize reports the icon width and moves the line's ascent and descent
 * around it. draw then translates the canvas so the icon's middle meets the text's middle.
 */
package com.jaltelio.richtext.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ResourceHub;

public class IconImageSpan extends ImageSpan {
    private boolean centered;
    /**
     * Kept so draw and getSize can read the bounds and the bitmap directly.
     */
    BitmapDrawable drawable;//显示的图片
    protected String tag;

    /**
     * 使用指定的drawable创建图标
     * @param d drawable对象
     * @param verticalAlignment 对齐方式
     * @param center 是否垂直居中绘制
     */
    private IconImageSpan(BitmapDrawable d, int verticalAlignment, boolean center) {
        super(d, verticalAlignment);
        this.drawable = d;
        this.centered = center;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 24 dp at density 1.33 gives 31.92
     * + 0.5, which becomes 32.
     */
    public static int dpToPx(Context context, float dp) {
        AppMethodBeat.i(128715);
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixel = (int) (dp * scale + 0.5f);
        AppMethodBeat.o(128715);
        return pixel;
    }

    //图标大小固定为24dp
    public static IconImageSpan createIcon(Context context, int imageResId, float desireWidth) {
        AppMethodBeat.i(128725);
        int imageSize = dpToPx(context, 24);
        BitmapDrawable d = new BitmapDrawable(context.getResources(),
                ResourceHub.loadBitmap(context, imageResId));
        d.setBounds(0, 0, imageSize, imageSize);
        IconImageSpan span;
        if (desireWidth < imageSize) {
            // 垂直居中显示
            span = new IconImageSpan(d, ALIGN_BOTTOM, true);
            AppMethodBeat.o(128725);
            return span;
        } else {
            span = new IconImageSpan(d, ALIGN_BOTTOM, true);
        }
        AppMethodBeat.o(128725);
        return span;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Centered mode aligns the middle of the font's ascent and descent around baseline y with the
     * middle of the bounds. With y 100, ascent -30 and descent 8, the text middle is 89. A 66-high
     * icon has middle 33, so it is drawn from 56. A recycled or missing bitmap is skipped.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, @NonNull Paint paint) {
        AppMethodBeat.i(128737);
        if (centered) {
            canvas.save();
            Paint.FontMetricsInt paintMetricsInt = paint.getFontMetricsInt();
            canvas.translate(x, (paintMetricsInt.descent + y + y + paintMetricsInt.ascent) / 2 -
                    (drawable.getBounds().bottom + drawable.getBounds().top) / 2);
            if (drawable != null && drawable.getBitmap() != null && !drawable.getBitmap()
                    .isRecycled()) {
                drawable.draw(canvas);
            }
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
        AppMethodBeat.o(128737);
    }

    /**
     * With font height 40 and icon height 66: deltaV is 10, ascent becomes -(33 + 10) = -43 and
     * descent 33 - 10 = 23. This lifts the icon a quarter font height above center. The width
     * returned is the right edge of bounds, which equals the width because the left edge is 0.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(128734);
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.bottom - pfm.top;
            int drHeight = rect.bottom - rect.top;
            int deltaV = fontHeight / 4;
            //根据图片高度和字体高度调整行的上下边界
            fm.top = fm.ascent = -(drHeight / 2 + deltaV);
            fm.bottom = fm.descent = drHeight / 2 - deltaV;
        }

        int right = rect.right;
        AppMethodBeat.o(128734);
        return right;
    }
}
