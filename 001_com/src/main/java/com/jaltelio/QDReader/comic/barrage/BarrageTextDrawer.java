/*
 * Measures and draws the text of one barrage for its host view. SpannableString text goes through
 * a cached DynamicLayout that is centred and as wide as the text wants, and it is moved by the
 * offsets worked out in measure. Other text is drawn with drawText at a baseline worked out from
 * the view's padding, the gravity and the font metrics. That placement is cached until the size,
 * the text or the gravity changes. setScale drops both caches, so the next measure or draw builds
 * them again.
 */
package com.jaltelio.QDReader.comic.barrage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

public class BarrageTextDrawer {
  public TextSize size;
  public TextPlacement position;

  private View view;
  private CharSequence text;

  private int offsetX;
  private int offsetY;

  /**
   * Set when the measured size changes or the scale is reset; it forces the plain-text placement
   * to be worked out again.
   */
  public boolean dirty = true;

  private Layout layout;

  /**
   * Color the text is drawn in while it is highlighted by a click; the paint's own color is put
   * back after each draw.
   */
  private int highlightColor;
  private int savedColor;

  private String placedString;
  private int placedGravity;

  public BarrageTextDrawer(View view) {
    this.view = view;
    this.size = new TextSize();
    this.position = new TextPlacement();
    view.getContext();
    highlightColor = Color.parseColor("#ED424B");
  }

  /**
   * Builds a new layout when there is none or when the text is a different object; the check
   * compares references, not contents. The layout is built at size.width, so measure sets
   * size.width to the text's desired width before calling this.
   */
  private void ensureLayout(CharSequence text, TextPaint textPaint) {
    if (this.layout == null || text != this.text) {
      this.layout = new DynamicLayout(
          text,
          textPaint,
          this.size.width,
          Layout.Alignment.ALIGN_CENTER,
          0,
          0,
          true
      );
    }
    this.text = text;
  }

  /**
   * Spannable text takes its height from the layout when the height is not exact, and adds the
   * padding to its width when the width is not exact. Example: text 100 px wide with 8 px padding
   * on each side gives width 116 and offsetX (116 - 100) / 2 = 8. Plain text uses the font's line
   * height plus padding, limited to the spec under AT_MOST, and its offsets change only when the
   * height is not exact.
   */
  public void measure(int widthMeasureSpec, int heightMeasureSpec, CharSequence text, TextPaint textPaint) {
    int oldWidth = view.getMeasuredWidth();
    int oldHeight = view.getMeasuredHeight();
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int widthSpec = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSpec = View.MeasureSpec.getSize(heightMeasureSpec);

    int width = widthSpec;
    int height = heightSpec;

    if (text instanceof SpannableString) {
      this.size.width = (int) Layout.getDesiredWidth(text, textPaint);
      ensureLayout(text, textPaint);
      int textWidth = layout.getWidth();
      int textHeight = layout.getHeight();

      if (heightMode != View.MeasureSpec.EXACTLY) {
        height = textHeight;
      }

      if (widthMode != View.MeasureSpec.EXACTLY) {
        width = view.getPaddingLeft() + view.getPaddingRight() + textWidth;
      } else {
        width = textWidth;
      }

      offsetY = (height - textHeight) / 2;
      offsetX = (width - textWidth) / 2;

    } else {

      int textWidth = widthSpec;
      if (widthMode != View.MeasureSpec.EXACTLY) {
        textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        width = textWidth + view.getPaddingLeft() + view.getPaddingRight();
      }

      if (heightMode != View.MeasureSpec.EXACTLY) {
        int fontHeight = textPaint.getFontMetricsInt(null);
        height = view.getPaddingTop() + view.getPaddingBottom() + fontHeight;
        if (heightMode == View.MeasureSpec.AT_MOST) {
          height = Math.min(heightSpec, height);
        }

        offsetY = (height - fontHeight) / 2;
        offsetX = (width - textWidth) / 2;
      }
    }

    size.height = height;
    size.width = width;

    // Compares against the view's previous measured size, so placement is worked out again only
    // when the size really changed.
    if (oldHeight != height || oldWidth != width) {
      dirty = true;
    }
  }

  public void draw(Canvas canvas, CharSequence text, TextPaint textPaint, boolean clickHighlight) {

    // Saves the canvas and the paint color so that neither the translation nor the highlight color
    // carries into later draws with the shared paint.
    int restoreCount = canvas.save();
    savedColor = textPaint.getColor();
    if (clickHighlight) {
      textPaint.setColor(highlightColor);
    }

    if (text instanceof SpannableString) {

      if ((position.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
          && (position.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
        // The offsets are applied only when the gravity is centred in both directions; with any
        // other gravity the layout is drawn at the origin.
        canvas.translate(offsetX, offsetY);
      }

      ensureLayout(text, textPaint);
      layout.draw(canvas);

    } else {

      String drawString = text.toString();
      textPaint.drawableState = view.getDrawableState();
      canvas.translate(view.getScrollX(), view.getScrollY());

      // Placement is cached in position and recomputed after a size, text or gravity change.
      if (dirty || !drawString.equals(placedString) || position.gravity != placedGravity) {
        textPaint.getTextBounds(drawString, 0, drawString.length(), position.bounds);

        float textWidth = Layout.getDesiredWidth(drawString, textPaint);

        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int top = view.getPaddingTop();
        final int bottom = view.getPaddingBottom();
        final int width = view.getWidth();
        final int height = view.getHeight();

        int gravity = position.gravity;

        final int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        position.x = left;

        if (horizontal == Gravity.CENTER_HORIZONTAL) {
          position.x += ((width - left - right) - textWidth) / 2;
        } else if (horizontal == Gravity.RIGHT) {
          position.x += (width - left - right) - textWidth;
        }

        final int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int textHeight = fm.descent - fm.ascent;
        // textHeight - descent equals -ascent, so the baseline sits one ascent below the top
        // padding. Example: ascent -24 and descent 6 give textHeight 30 and a baseline at top +
        // 24; centred in a 50 px view with no padding it moves down (50 - 30) / 2 = 10 to 34.
        position.y = top + (textHeight - fm.descent);

        if (vertical == Gravity.CENTER_VERTICAL) {
          position.y += ((height - bottom - top) - textHeight) / 2;
        } else if (vertical == Gravity.BOTTOM) {
          position.y += (height - bottom - top) - textHeight;
        }

        placedString = drawString;
        placedGravity = gravity;
        dirty = false;
      }

      canvas.drawText(drawString, position.x, position.y, textPaint);
    }

    canvas.restoreToCount(restoreCount);
    textPaint.setColor(savedColor);
  }

  /**
   * The view scales its text size with the picture, so the cached layout and placement are built
   * again on the next measure or draw.
   */
  public void setScale(float scale) {
    this.layout = null;
    this.dirty = true;
  }

  public void signOf(float value) {
    int sign = value > 0.0F ? 1 : value == 0.0F ? 0 : -1;
  }

  /**
   * Measured width and height; during measure the width first holds the text's desired width,
   * which the layout is built at.
   */
  public static final class TextSize {
    public int width;
    public int height;
  }

  /**
   * The gravity to use and the cached baseline point for plain text; bounds receives the text's
   * bounding box.
   */
  public static final class TextPlacement {
    public int gravity;

    public float x;
    public float y;
    public Rect bounds = new Rect();
  }
}
