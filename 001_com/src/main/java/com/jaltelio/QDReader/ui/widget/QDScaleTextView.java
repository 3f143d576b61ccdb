/*
 * Text view that shrinks its text size so the current text fits the content width, never going
 * below a minimum. Whenever the text or the width changes, fitTextSize measures the text at the
 * size the view was created with. If it fits, that size is restored; otherwise a binary search
 * between the minimum and that size picks the largest value that fits, to within half a pixel.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDScaleTextView extends AppCompatTextView
{
  /**
   * Lower bound of the search, in pixels; read from the first attribute of the AutoScaleTextView
   * styleable, with a default of 10.
   */
  private float minTextSize;
  /**
   * Captured once after construction. Every fit starts from this size, so a text size set later by
   * other code is replaced at the next fit.
   */
  private float originalTextSize;
  /**
   * Separate paint, copied from the view's paint before each fit, so trial sizes never change the
   * drawn text.
   */
  private Paint paint;
  
  public QDScaleTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, R.attr.b_);
  }
  
  public QDScaleTextView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(12635);
    this.paint = new Paint();
    TypedArray array = context.obtainStyledAttributes(attrs, ViewStyleables.AutoScaleTextView, defStyleAttr, 0);
    this.minTextSize = array.getDimension(0, 10.0F);
    array.recycle();
    this.originalTextSize = getTextSize();
    AppMethodBeat.o(12635);
  }
  
  private void fitTextSize(String text, int width)
  {
    AppMethodBeat.i(12638);
    // Before the first layout getWidth() is 0, so calls made during construction return here.
    if ((width <= 0) || (text == null) || (text.length() == 0))
    {
      AppMethodBeat.o(12638);
      return;
    }
    int availableWidth = width - getPaddingLeft() - getPaddingRight();
    this.paint.set(getPaint());
    this.paint.setTextSize(this.originalTextSize);
    float textWidth = this.paint.measureText(text);
    float maxWidth = availableWidth;
    if (textWidth <= maxWidth)
    {
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel sizes that getTextSize and
      // getDimension return.
      setTextSize(0, this.originalTextSize);
      AppMethodBeat.o(12638);
      return;
    }
    // Binary search for the largest size that fits
    float low = this.minTextSize;
    float high = this.originalTextSize;
    for (;;)
    {
      if (high - low <= 0.5F)
      {
        setTextSize(0, low);
        AppMethodBeat.o(12638);
        return;
      }
      // Example with original 40 and minimum 10: if mid 25 fits, low becomes 25; if mid 32.5 is
      // too wide, high becomes 32.5. This repeats until the range is at most 0.5, then low is
      // applied, which is the minimum if no larger size fitted.
      float mid = (high + low) / 2.0F;
      this.paint.setTextSize(mid);
      // A width exactly equal to the limit counts as too wide.
      if (this.paint.measureText(text) >= maxWidth) {
        high = mid;
      } else {
        low = mid;
      }
    }
  }
  
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    AppMethodBeat.i(12637);
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // A change in height alone does not trigger a refit.
    if (width != oldWidth) {
      fitTextSize(getText().toString(), width);
    }
    AppMethodBeat.o(12637);
  }
  
  protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
  {
    AppMethodBeat.i(12636);
    super.onTextChanged(text, start, lengthBefore, lengthAfter);
    fitTextSize(text.toString(), getWidth());
    AppMethodBeat.o(12636);
  }
  
  /**
   * Takes effect only at the next text or width change.
   */
  public void setMinTextSize(float minTextSize)
  {
    this.minTextSize = minTextSize;
  }
}
