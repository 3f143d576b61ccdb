/*
 * Draws a translucent overlay that shows the reader's tap zones and their labels. The view is
 * split into thirds of its measured size. Mode 0 marks a top band plus a boxed centre cell,
 * labelled previous page, menu and next page from top to bottom. Mode 1 marks a top band over
 * three columns, with previous page on top, next page at both sides and menu in the middle. Any
 * other mode draws only the background.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

public class ComicReadHelpView extends LinearLayout
{
  /**
   * Both constructors cast the context, so it must be a BaseActivity or construction throws
   * ClassCastException.
   */
  BaseActivity activity;
  /**
   * Only the values 0 and 1 draw zones; the attribute constructor leaves this at 0.
   */
  int mode = 0;
  Paint paint;

  public ComicReadHelpView(Context context, int mode)
  {
    super(context);
    this.activity = ((BaseActivity)context);
    this.mode = mode;
    initView();
  }

  public ComicReadHelpView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((BaseActivity)context);
    initView();
  }

  private void initView()
  {
    // Flag 1 is Paint.ANTI_ALIAS_FLAG. The stroke width and text size are shared by the lines and
    // labels.
    this.paint = new Paint(1);
    this.paint.setStrokeWidth(5.0F);
    this.paint.setColor(1728053247);
    this.paint.setTextSize(DensityUtil.dpToPx(18.0F));
    setBackgroundColor(-1728053248);
  }

  // Draws the tap zones of the reader and their labels for the current mode
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Grid units in pixels; e.g. a 900×2400 view gives i = 300 and j = 800.
    int i = getMeasuredWidth() / 3;
    int j = getMeasuredHeight() / 3;
    // The colour is reset on each draw because the labels below switch the paint to white.
    this.paint.setColor(1728053247);
    switch (this.mode)
    {
    case 0:
    {
      // Segments: a full-width line at height j, verticals at x = i and x = 2i from j to 2j, and a
      // line at 2j from i to 2i.
      canvas.drawLines(new float[] { 0.0F, j, 3 * i, j, i, j, i, 2 * j, i, 2 * j, 2 * i, 2 * j, 2 * i, j, 2 * i, j * 2 }, this.paint);
      this.paint.setColor(-1);
      // Both page labels are offset by the width of the next-page text.
      float textWidth = this.paint.measureText(this.activity.getString(R.string.xiayiye));
      canvas.drawText(this.activity.getString(R.string.shangyiye), getMeasuredWidth() / 2 - textWidth / 2.0F, getMeasuredHeight() / 6, this.paint);
      canvas.drawText(this.activity.getString(R.string.xiayiye), getMeasuredWidth() / 2 - textWidth / 2.0F, 5 * (getMeasuredHeight() / 6), this.paint);
      float menuTextWidth = this.paint.measureText(this.activity.getString(R.string.tanchu_caidan));
      canvas.drawText(this.activity.getString(R.string.tanchu_caidan), getMeasuredWidth() / 2 - menuTextWidth / 2.0F, getMeasuredHeight() / 2, this.paint);
      break;
    }
    case 1:
    {
      // Segments: a full-width line at height j, and verticals at x = i and x = 2i running from j
      // to the bottom.
      canvas.drawLines(new float[] { 0.0F, j, 3 * i, j, i, j, i, 3 * j, 2 * i, j, 2 * i, 3 * j }, this.paint);
      this.paint.setColor(-1);
      float textWidth = this.paint.measureText(this.activity.getString(R.string.xiayiye));
      // Heights are integer-divided before scaling; e.g. height 2400 places this label at 500 and
      // the lower labels at 1700.
      canvas.drawText(this.activity.getString(R.string.shangyiye), getMeasuredWidth() / 2 - textWidth / 2.0F, 5 * (getMeasuredHeight() / 24), this.paint);
      canvas.drawText(this.activity.getString(R.string.xiayiye), getMeasuredWidth() / 6 - textWidth / 2.0F, 17 * (getMeasuredHeight() / 24), this.paint);
      canvas.drawText(this.activity.getString(R.string.xiayiye), 5 * (getMeasuredWidth() / 6) - textWidth / 2.0F, 17 * (getMeasuredHeight() / 24), this.paint);
      float menuTextWidth = this.paint.measureText(this.activity.getString(R.string.tanchu_caidan));
      canvas.drawText(this.activity.getString(R.string.tanchu_caidan), getMeasuredWidth() / 2 - menuTextWidth / 2.0F, 17 * (getMeasuredHeight() / 24), this.paint);
      break;
    }
    default:
      break;
    }
  }
}
