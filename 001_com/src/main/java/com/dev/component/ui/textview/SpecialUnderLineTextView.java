/*
 * TextView that draws a single underline on the first line's baseline, covering the leading
 * characterNum characters. setText(String) measures those characters with the current paint and
 * stores the width in textWidth, and onDraw reads it to size the line. The underline is drawn
 * before the superclass draws, so the glyphs paint over it. setText(SpannableString) does not
 * touch textWidth, so that text keeps the width from the last String call.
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
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qd.ui.component.widget.textview.MessageTextView;

import app.resources.StyleableRes;

/**
 * 只在首行前若干个字符（默认2个）下方绘制下划线的 TextView
 */
public class SpecialUnderLineTextView extends MessageTextView{

	private int underlineColor;
	private Paint underlinePaint;
	private float underlineWidth;

	private float density;

	private Rect textBounds;

	/**
	 * Number of leading characters the underline covers; read from attributes, default 2.
	 */
	private int characterNum;

	public SpecialUnderLineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpecialUnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs, defStyleAttr);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		Resources resources = context.getResources();
		density = resources.getDisplayMetrics().density;

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.SpecialUnderlinedTextView, defStyleAttr, 0);
		underlineColor = a.getColor(StyleableRes.SpecialUnderlinedTextView_special_underlineColor, 0xFFFF0000);
		// With no attribute set, the stroke is 2dp, scaled by the screen density.
		underlineWidth = a.getDimension(StyleableRes.SpecialUnderlinedTextView_special_underlineWidth, 2 * density);
		characterNum = a.getInt(StyleableRes.SpecialUnderlinedTextView_special_character_num, 2);
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		a.recycle();

		textBounds = new Rect();

		underlinePaint = new Paint();
		// STROKE style lets drawLine use the configured stroke width.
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

	/**
	 * Zero means nothing is drawn; it is only set in setText(String).
	 */
	private float textWidth = 0;
	@Override
	protected void onDraw(Canvas canvas) {

		// Only the first line is examined.
		int lineCount = 1;
		Layout layout = getLayout();

		for (int i = 0; i < lineCount; i++) {
			// getLineBounds returns the line's baseline y, which the underline sits on.
			int baseline = getLineBounds(i, textBounds);
			int lineStart = layout.getLineStart(i);
			float left = layout.getPrimaryHorizontal(lineStart);

			if(textWidth > 0){
				// With textWidth 40, left 0 and density 3, the line runs from 0 to 46.
				float right = textWidth + left + density * 2;
				float startY = baseline;
				float stopY = baseline;
				canvas.drawLine(left, startY, right, stopY, underlinePaint);
			}
		}

		// The text is drawn after the underline, so it appears on top.
		super.onDraw(canvas);
	}

	@Override
	public void setText(SpannableString textMsg) {
		super.setText(textMsg);
	}

	public void setUnderLineColor(int color){
		underlineColor = color;
		// Field and paint are both updated, then invalidate redraws with the new color.
		underlinePaint.setColor(color);
		invalidate();
	}

	public void setUnderlineWidth(float underlineWidth) {
		this.underlineWidth = underlineWidth;
		// The stroke width changes only the drawing; the layout is not remeasured.
		underlinePaint.setStrokeWidth(underlineWidth);
		invalidate();
	}

	@Override
	public void setText(String textMsg) {

		int len = textMsg.length();
		String text;
		// With characterNum 2, "Hello" measures "He"; a shorter string such as "A" is measured
		// whole.
		if(len >= characterNum){
			text = textMsg.substring(0, characterNum);
		}else{
			text = textMsg;
		}

		if(!TextUtils.isEmpty(text)){
			Rect rect = new Rect();
			getPaint().getTextBounds(text, 0,text.length(), rect);
			textWidth = rect.width();
		}else{
			textWidth = 0;
		}

		super.setText(textMsg);
	}
}
