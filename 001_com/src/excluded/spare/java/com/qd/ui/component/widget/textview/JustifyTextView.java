/*
 * Draws the text line by line instead of using the default rendering. onDraw walks the Layout's
 * lines, sets the shared baseline field lineY, and hands each wrapped, non-final line to
 * drawJustifiedLine, which reads lineY and measuredWidth. Other lines are drawn as-is at the left
 * padding. Both constructors and setTextColor copy the current text color into the Paint, because
 * every line is drawn directly with getPaint().
 */
package com.qd.ui.component.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Draws each wrapped line itself. A line that ends at a wrap, not at '\n', is stretched to the
 * full content width by spreading the leftover width evenly between its characters.
 */
public class JustifyTextView extends AppCompatTextView {

  /**
   * Baseline of the line being drawn. It is written by onDraw and read by drawJustifiedLine, so it
   * is only valid during a draw pass.
   */
  private int lineY = 0;
  /**
   * Content width, meaning measured width minus the left and right compound padding. It is the
   * target width a justified line is stretched to.
   */
  private int measuredWidth;

  public JustifyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    syncPaintState();
  }

  public JustifyTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    syncPaintState();
  }

  /**
   * Draws one character at a time and adds the same extra gap after each one. A two-space indent
   * is drawn first as a single unit so that it is not stretched.
   */
  private void drawJustifiedLine(Canvas canvas, String line, float textWidth) {
    float leftOffset = getCompoundPaddingLeft();
    if (hasLeadingIndent(line)) {
      String indent = "  ";
      canvas.drawText(indent, leftOffset, lineY, getPaint());
      leftOffset += StaticLayout.getDesiredWidth(indent, getPaint());
      line = line.substring(2);
    }
    // The leftover width is split over length-1 gaps. For example, with a content width of 300, a
    // textWidth of 270 and 7 characters, each gap gets 30/6 = 5 extra pixels.
    float space = (measuredWidth - textWidth) / (line.length() - 1);
    for (int i = 0; i < line.length(); i++) {
      String ch = String.valueOf(line.charAt(i));
      float cw = StaticLayout.getDesiredWidth(ch, getPaint());
      canvas.drawText(ch, leftOffset, lineY, getPaint());
      leftOffset += cw + space;
    }
  }

  private void syncPaintState() {
    getPaint().setColor(getCurrentTextColor());
    getPaint().drawableState = getDrawableState();
  }

  /**
   * Needs more than 3 characters, so a line that is only two or three spaces is not treated as
   * indented.
   */
  private boolean hasLeadingIndent(String line) {
    return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
  }

  private boolean endsWithoutNewline(String line) {
    // An empty line counts as ending in a newline, so onDraw draws it plainly.
    if (line.length() == 0) {
      return false;
    }
    return line.charAt(line.length() - 1) != '\n';
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {
      // Reset on every draw. The first baseline sits one text size below the top padding, and each
      // later line moves down one line height.
      lineY = getCompoundPaddingTop();
      measuredWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

      lineY += getTextSize();
      String text = getText().toString();

      Layout layout = getLayout();
      int lineCount = layout.getLineCount();

      for (int i = 0; i < lineCount; i++) {
        int lineStart = layout.getLineStart(i);
        int lineEnd = layout.getLineEnd(i);
        String line = text.substring(lineStart, lineEnd);

        if (endsWithoutNewline(line)) {
          // The last line is never justified, even when it does not end in '\n'.
          if (i == lineCount - 1) {
            canvas.drawText(line, getCompoundPaddingLeft(), lineY, getPaint());
          } else {
            // Natural width of just this line's range, measured with the same Paint that draws it.
            float textWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            drawJustifiedLine(canvas, line, textWidth);
          }
        } else {
          canvas.drawText(line, getCompoundPaddingLeft(), lineY, getPaint());
        }
        lineY += getLineHeight();
      }
    } catch (Exception e) {
      e.printStackTrace();
      super.onDraw(canvas);
    }
  }

  @Override
  public void setTextColor(int color) {
    // onDraw paints with getPaint() directly, so the new color and drawable state must be copied
    // into it here.
    super.setTextColor(color);
    getPaint().setColor(getCurrentTextColor());
    getPaint().drawableState = getDrawableState();
  }
}
