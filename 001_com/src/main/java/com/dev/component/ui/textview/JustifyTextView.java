/*
 * Draws the text itself instead of relying on the default TextView drawing, stretching wrapped
 * lines to the full content width with an even gap between characters. onDraw walks the layout's
 * lines, tracking the current baseline in baselineY and the target width in viewWidth, and draws
 * each line either plainly or through drawJustifiedLine. A line that starts with two spaces has
 * those spaces drawn first and is stretched from after them. The paint's color is kept in step
 * with the text color at construction and in setTextColor, because all drawing goes through
 * getPaint().
 */
package com.dev.component.ui.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 正文两端对齐、首行缩进2个字符的 TextView
 */
public class JustifyTextView extends AppCompatTextView {

	/** TextView 的 View 宽度 */
	private int viewWidth;

	/** 用于绘制文本的 基线 Y 值*/
	private int baselineY = 0;

	/**
	 * Both constructors copy the text color into the paint once, since onDraw draws with
	 * getPaint() directly.
	 */
	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updatePaint();
	}

	public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updatePaint();
	}

	// 设置对齐后的一行文字并在画布上绘制出来
	private void drawJustifiedLine(Canvas canvas, String line, float lineWidth) {
		// 文本行是否带有首行缩进两个空格
		boolean isStartWithIndent = startsWithIndent(line);
		// The x position starts at the left compound padding and moves right after each drawn
		// piece.
		float startX = getCompoundPaddingLeft();
		if (isStartWithIndent) {
			String indent = "  ";
			canvas.drawText(indent, startX, baselineY, getPaint()); // 绘制出缩进的两个空格
			startX = startX + StaticLayout.getDesiredWidth(indent, getPaint()); // 绘制出缩进空格后 文本应该绘制的 起始位置
			// Once the two spaces are removed, the gap count is based only on the remaining
			// characters.
			line = line.substring(2); // 文本减去首行缩进的两个空格
		}

		// 计算每个字符之间的间距
		float wordGap = (viewWidth - lineWidth) / (line.length() - 1);

		// 每个汉字作为独立的字符串，逐个地计算绘制它，应用相应的间距
		for (int i = 0; i < line.length(); i++) {
			// Gaps fall between characters, line.length()-1 of them, so the last character ends at
			// the right edge: with viewWidth 300, lineWidth 270 and 7 remaining characters, each
			// gap is 30/6 = 5.
			String character = String.valueOf(line.charAt(i));
			float characterLength = StaticLayout.getDesiredWidth(character, getPaint());
			canvas.drawText(character, startX, baselineY, getPaint());
			// Each step advances by that character's own width plus the shared gap.
			startX += (characterLength + wordGap);
		}
	}

	/**
	 * 统一设置画笔对象的的颜色
	 */
	private void updatePaint() {
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
	}

	/**
	 * 一个行对象探测是否以两个缩进空格开始
	 */
	private boolean startsWithIndent(String line) {
		// A line of three or fewer characters is never treated as indented.
		return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
	}

	/**
	 * 一个行对象探测是否不以换行符结束
	 */
	private boolean endsWithoutNewline(String line) {
		// An empty line reports false, so onDraw draws it plainly.
		if (line.length() == 0)
			return false;
		return line.charAt(line.length()-1) != '\n';
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			// baselineY is reset on every draw because the loop below keeps adding to it.
			baselineY = getCompoundPaddingTop();
			viewWidth = this.getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

			// The first baseline sits one text size below the top padding, and each later line
			// moves down by getLineHeight().
			baselineY += getTextSize(); // TextView 文本绘制起始的基线 Y 值

			String text = getText().toString();
			Layout layout = getLayout();
			int lineCount = layout.getLineCount();
			for (int i = 0; i < lineCount; i++) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);
				String line = text.substring(lineStart, lineEnd);

				// 最后一行不需要调整
				if (endsWithoutNewline(line)) {
					// The final line has no trailing newline but is drawn unstretched at the left
					// padding.
					if (i == lineCount - 1) {
						canvas.drawText(line, getCompoundPaddingLeft(), baselineY, this.getPaint());
					} else {
						// The width includes any leading spaces, which matches the indent width
						// added separately in drawJustifiedLine.
						float lineWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, this.getPaint());
						drawJustifiedLine(canvas, line, lineWidth);
					}
				} else {
					// Lines ending in a newline close a paragraph and are left unstretched.
					canvas.drawText(line, getCompoundPaddingLeft(), baselineY, this.getPaint());
				}
				baselineY += getLineHeight();
			}

		} catch (Exception e) {
			// If any step throws, the default TextView drawing is used instead.
			e.printStackTrace();
			super.onDraw(canvas);
		}
	}


	@Override
	public void setTextColor(int color) {
		// The paint is re-synced here as well, because onDraw ignores the view's text color.
		super.setTextColor(color);
		// 统一设置画笔对象的的颜色
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
	}
}
