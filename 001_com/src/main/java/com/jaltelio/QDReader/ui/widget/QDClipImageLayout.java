/*
 * Stacks a zoomable image view under a full-size crop frame. The static
 * ImageScanActivity.isRectClip, read once in the constructor, decides which overlay is used.
 * loadImage passes the path to the zoom view's saveClipToFile and returns its boolean result.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.dev.component.ui.imageview.ClipImageBorderView;
import com.jaltelio.QDReader.ui.activity.ImageScanActivity;
import com.jaltelio.QDReader.ui.view.ClipImageRectBorderView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDClipImageLayout extends RelativeLayout
{
  private ClipImageBorderView borderView;
  private ClipImageRectBorderView rectBorderView;
  private int horizontalPadding = 20;
  private QDClipZoomImageView zoomImageView;

  public QDClipImageLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    AppMethodBeat.i(12437);
    // -1 is MATCH_PARENT in both directions, so the overlay covers the image exactly; being added
    // second, it draws on top.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    this.zoomImageView = new QDClipZoomImageView(context);
    addView(this.zoomImageView, layoutParams);
    // In rect mode no horizontal padding is passed to either child.
    if (ImageScanActivity.isRectClip)
    {
      this.rectBorderView = new ClipImageRectBorderView(context);
      addView(this.rectBorderView, layoutParams);
    }
    else
    {
      this.borderView = new ClipImageBorderView(context);
      addView(this.borderView, layoutParams);
      // The border view gets the raw value 20. The zoom view gets the converted value, for example
      // 60 px at density 3.
      this.borderView.setHorizontalPadding(this.horizontalPadding);
      // the zoom view takes the padding converted from dp to pixels
      this.horizontalPadding = ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.horizontalPadding, getResources().getDisplayMetrics()));
      this.zoomImageView.setHorizontalPadding(this.horizontalPadding);
    }
    AppMethodBeat.o(12437);
  }

  public boolean loadImage(String path)
  {
    AppMethodBeat.i(12451);
    boolean result = this.zoomImageView.saveClipToFile(path);
    AppMethodBeat.o(12451);
    return result;
  }

  /**
   * This only updates the field. The constructor has already applied the padding, so a call made
   * afterwards does not reach either child.
   */
  public void setHorizontalPadding(int padding)
  {
    this.horizontalPadding = padding;
  }

  public void setImage(Bitmap bitmap)
  {
    AppMethodBeat.i(12444);
    this.zoomImageView.setImageBitmap(bitmap);
    AppMethodBeat.o(12444);
  }
}
