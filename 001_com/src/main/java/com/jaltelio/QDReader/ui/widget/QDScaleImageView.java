/*
 * Image view that stretches its drawable with FIT_XY. Once setWH has been given a positive width
 * and height, it derives its height from the available width so the box keeps that ratio. For
 * example, a width of 300 with setWH(200, 100) measures 300 * (100 / 200) = 150 high.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dev.component.ui.imageview.RoundRectImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

@SuppressLint("AppCompatCustomView")
public class QDScaleImageView extends RoundRectImageView
{
  private int mHeight;
  private int mWidth;
  
  public QDScaleImageView(Context context)
  {
    super(context);
    AppMethodBeat.i(12536);
    setScaleType(ImageView.ScaleType.FIT_XY);
    AppMethodBeat.o(12536);
  }
  
  public QDScaleImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AppMethodBeat.i(12541);
    setScaleType(ImageView.ScaleType.FIT_XY);
    AppMethodBeat.o(12541);
  }
  
  public QDScaleImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    AppMethodBeat.i(12546);
    setScaleType(ImageView.ScaleType.FIT_XY);
    AppMethodBeat.o(12546);
  }
  
  /**
   * Takes both sizes from the specs without checking their modes. With no drawable, or before
   * setWH, both spec sizes are used as they are.
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    AppMethodBeat.i(12558);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    if (getDrawable() != null)
    {
      int imageWidth = this.mWidth;
      // Keep the aspect ratio given by setWH
      if ((imageWidth > 0) && (this.mHeight > 0)) {
        // The cast truncates, so a width of 301 at ratio 0.5 gives 150.5, stored as 150.
        height = (int)(width * ((float) this.mHeight / imageWidth));
      }
    }
    setMeasuredDimension(width, height);
    AppMethodBeat.o(12558);
  }
  
  /**
   * Only stores the values. They apply at the next measure pass, which this method does not
   * request.
   */
  public void setWH(int width, int height)
  {
    this.mWidth = width;
    this.mHeight = height;
  }
}
