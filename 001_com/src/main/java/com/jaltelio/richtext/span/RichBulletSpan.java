/*
 * A BulletSpan that draws a small filled dot in the leading margin and reserves indent + 6 pixels,
 * which is 8, for it. A nested ReplacementSpan draws the same kind of dot inline. The no-argument
 * constructor fixes indent at 2 and turns custom color off, so dots use the paint's current color.
 * Both draw methods restore the paint style they change.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ReplacementSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichBulletSpan extends BulletSpan {
	private final int bulletColor;
	private final int indent;
	private final boolean useColor;

	public RichBulletSpan() {
		indent = 2;
		useColor = false;
		bulletColor = 0;
	}

	@Override
	public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		AppMethodBeat.i(128997);
		writeFieldsToParcel(dest, flags);
		AppMethodBeat.o(128997);
	}

	/**
	 * Writes indent, then useColor as 1 or 0, then bulletColor; a reader of this parcel must read
	 * them in that order.
	 */
	public void writeFieldsToParcel(Parcel dest, int flags) {
		AppMethodBeat.i(128998);
		dest.writeInt(indent);
		dest.writeInt(useColor ? 1 : 0);
		dest.writeInt(bulletColor);
		AppMethodBeat.o(128998);
	}

	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int isFirst, int dir, int top, int baseline, int bottom, CharSequence text, int canvas, int paint, boolean layout, Layout cr) {
		AppMethodBeat.i(128999);
		// Draws only on the line whose start offset, passed as canvas, equals the span's start, so
		// a wrapped bullet paragraph gets one dot. The center x is dir * 3 + isFirst, for example
		// 3 when isFirst is 0 and dir is 1.
		if (((Spanned) text).getSpanStart(this) == canvas) {
			Paint.Style style = p.getStyle();
			int oldcolor = 0;
			if (useColor) {
				oldcolor = p.getColor();
				p.setColor(bulletColor);
			}

			p.setStyle(Paint.Style.FILL);
			c.drawCircle((float) (dir * 3 + isFirst), (top + bottom) / 2.0f, 3.0f, p);
			if (useColor) {
				p.setColor(oldcolor);
			}

			p.setStyle(style);
		}
		AppMethodBeat.o(128999);
	}

	@Override
	public int getLeadingMargin(boolean first) {
		return indent + 6;
	}

	/**
	 * An inline dot that takes 8 pixels of width, drawn with radius 3 centered at x + 3, and only
	 * on the span's first piece. toHtml writes no text for it.
	 */
	public static class BulletDotSpan extends ReplacementSpan {
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			return 8;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
			AppMethodBeat.i(129496);
			if (((Spanned) text).getSpanStart(this) == start) {
				Paint.Style style = paint.getStyle();

				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x + 3.0f, (top + bottom) / 2.0f, 3.0f, paint);
				paint.setStyle(style);
			}
			AppMethodBeat.o(129496);
		}
	}
}
