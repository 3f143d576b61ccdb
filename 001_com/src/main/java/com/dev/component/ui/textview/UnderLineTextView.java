/*
 * TextView that draws an underline under every laid-out line, from the line's left edge to its
 * right edge. Each underline sits underlineTopMargin plus underlineWidth below the line's
 * baseline. Extra line spacing and a bottom padding increase, applied through the setPadding
 * override, make room for the gap and stroke. Underlines are drawn before the superclass draws the
 * text.
 */
package com.dev.component.ui.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.qd.ui.component.widget.textview.MessageTextView;

import app.resources.StyleableRes;

/**
 * 每行文字下方绘制下划线的 TextView
 * 下划线的长度与每行文本长度一致
 */
public class UnderLineTextView extends MessageTextView{

	private int underlineColor;
	private Paint underlinePaint;
	private float underlineWidth;
	/**
	 * Gap between a line's baseline and its underline; also passed as the extra line spacing.
	 */
	private float underlineTopMargin = 0;

	private float density;

	private Rect textBounds;

	public UnderLineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		Resources resources = context.getResources();
		density = resources.getDisplayMetrics().density;

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.UnderlinedTextView, defStyleAttr, 0);
		underlineColor = a.getColor(StyleableRes.UnderlinedTextView_underlineColor, 0xFFFF0000);
		// The width and the margin both default to 2dp, scaled by the screen density.
		underlineWidth = a.getDimension(StyleableRes.UnderlinedTextView_underlineWidth, 2f * density);
		underlineTopMargin = a.getDimension(StyleableRes.UnderlinedTextView_underlineTopMargin, 2f * density);
		// The 1.2 multiplier adds further space between lines for the underline.
		setLineSpacing(underlineTopMargin, 1.2f);
		// Re-applies the current padding through the override below, now that margin and width are
		// known, to reserve room under the last line.
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		a.recycle();

		textBounds = new Rect();

		underlinePaint = new Paint();
		underlinePaint.setStyle(Paint.Style.STROKE);
		underlinePaint.setColor(underlineColor);
		underlinePaint.setStrokeWidth(underlineWidth);
	}

	public int getUnderLineColor() {
		return underlineColor;
	}

	public float getUnderlineWidth() {
		return underlineWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineCount = getLineCount();
		Layout layout = getLayout();

		for (int i = 0; i < lineCount; i++) {
			// getLineBounds returns the baseline y of line i.
			int baseline = getLineBounds(i, textBounds);
			int lineStart = layout.getLineStart(i);
			int lineEnd = layout.getLineEnd(i);
			float left = layout.getPrimaryHorizontal(lineStart);

			// wordGap is the advance of the line's first character. The line's end is taken
			// from the layout's right edge of the line's text.
			float wordGap = layout.getPrimaryHorizontal(lineStart + 1) - left;
			// The layout's right edge of this line's text marks where the underline ends.
			float right = layout.getLineRight(i);
			// With baseline 40, margin 6 and width 6, the underline is drawn at y 52.
			float startY = baseline + underlineTopMargin + underlineWidth;
			float stopY = baseline + underlineTopMargin + underlineWidth;

			// Layout x positions are shifted by the left compound padding into view coordinates.
			canvas.drawLine(left + getCompoundPaddingLeft(), startY, right + getCompoundPaddingLeft(), stopY, underlinePaint);
		}
		// The text is drawn after the underlines, so it appears on top.
		super.onDraw(canvas);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Each call enlarges the requested bottom by the truncated margin and width: a bottom of
		// 10 with margin 6.0 and width 6.0 becomes 22.
		super.setPadding(left, top, right, bottom + (int) underlineTopMargin + (int) underlineWidth);

	}

	@Override
	public void setText(SpannableString textMsg) {
		super.setText(textMsg);
	}

	public void setUnderLineColor(int color){
		underlineColor = color;
		underlinePaint.setColor(color);
		invalidate();
	}

	public void setUnderlineWidth(float underlineWidth) {
		// Only drawing changes; the padding reserved at construction is not recomputed.
		this.underlineWidth = underlineWidth;
		underlinePaint.setStrokeWidth(underlineWidth);
		invalidate();
	}
}
