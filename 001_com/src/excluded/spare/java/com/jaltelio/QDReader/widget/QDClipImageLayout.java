/*
 * Stacks a QDClipZoomImageView under a ClipImageBorderView, both filling the layout, and gives
 * them the same horizontal padding so the drawn frame lines up with the zoom view's crop area.
 * setClipBitmap loads the image, and clipAndSave forwards to the zoom view's saveClip.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.dev.component.ui.imageview.ClipImageBorderView;

public class QDClipImageLayout extends RelativeLayout
{
	private QDClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	/**
	 * 默认的内边距
	 */
	private int borderPadding = 20;

	public QDClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		zoomImageView = new QDClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(zoomImageView, lp);
		// Added second so the border frame draws on top of the image.
		this.addView(borderView, lp);

		// 计算padding的px
		borderPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderPadding, getResources()
						.getDisplayMetrics());
		// borderPadding, now in pixels, must be applied to both children before the zoom view's
		// first global layout. For example, 20 dp at density 2.0 becomes 40 px.
		zoomImageView.setHorizontalPadding(borderPadding);
		borderView.setHorizontalPadding(borderPadding);
	}
	public final void setClipBitmap(Bitmap b) {
		zoomImageView.setImageBitmap(b);
	}
	public final boolean clipAndSave(String uid) {
		return zoomImageView.saveClip(uid);
	}
}
