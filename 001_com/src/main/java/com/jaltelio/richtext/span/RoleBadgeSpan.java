/*
 * Image span for a role badge bitmap that carries the RoleBadge it shows. It shifts its drawing
 * right by a configurable offset, which getSize also adds to its width, and centers the badge
 * vertically on the text.
 */
package com.jaltelio.richtext.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.repository.entity.role.RoleBadge;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RoleBadgeSpan extends ImageSpan {
    private int horizontalOffset; // 绘制时的横向偏移，同时计入宽度
    private RoleBadge badge;

    public RoleBadgeSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment,
            RoleBadge badge) {
        super(context, b, verticalAlignment);
        this.badge = badge;
    }

    public RoleBadge getBadge() {
        return badge;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    /**
     * The text middle is the midpoint of ascent and descent around baseline y, and half of
     * bounds.bottom is subtracted from it. With y 100, ascent -30, descent 8 and bounds bottom 40,
     * the badge is drawn from 89 - 20 = 69.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {
        AppMethodBeat.i(120516);
        Drawable b = getDrawable();
        Paint.FontMetricsInt paintMetricsInt = paint.getFontMetricsInt();
        x += horizontalOffset;
        y = (paintMetricsInt.descent + y + y + paintMetricsInt.ascent)/2 - b.getBounds().bottom/2;
        canvas.save();
        canvas.translate(x, y);
        b.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(120516);
    }

    /**
     * The offset is added to the width so following text starts after the shifted badge. An offset
     * of 8 and an image 40 wide give 48.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        AppMethodBeat.i(120517);
        int size = horizontalOffset + super.getSize(paint, text, start, end, fm);
        AppMethodBeat.o(120517);
        return size;
    }
}
