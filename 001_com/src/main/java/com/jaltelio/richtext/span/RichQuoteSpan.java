/*
 * A QuoteSpan that reserves a 17 pixel margin, stripeWidth 5 plus stripeGap 12, and fills a 5
 * pixel black stripe inside it, then restores the paint's style and color.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.QuoteSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichQuoteSpan extends QuoteSpan {
	private int stripeWidth = 5;
	private int stripeGap = 12;


	@Override
	public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int canvas, int paint, boolean layout, Layout cr) {
		AppMethodBeat.i(119625);
		Paint.Style style = p.getStyle();
		int oldColor = p.getColor();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.BLACK);
		// With dir 1 the stripe runs from x + 6 to x + 11, because 12 / 2 is 6; dir flips it for
		// right-to-left text.
		c.drawRect((float) (x + this.stripeGap / 2 * dir), (float) top, (float) (x + this.stripeGap / 2 * dir + this.stripeWidth * dir), (float) bottom, p);
		p.setStyle(style);
		p.setColor(oldColor);
		AppMethodBeat.o(119625);
	}

	@Override
	public int getLeadingMargin(boolean first) {
		return this.stripeWidth + this.stripeGap;
	}
}
