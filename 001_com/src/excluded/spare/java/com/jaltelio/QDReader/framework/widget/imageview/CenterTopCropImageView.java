/*
 * Scales an image by a single factor so it fills the padded view, then aligns it to the top edge
 * and centres it horizontally. Both constructors switch the view to matrix scaling. Each layout
 * pass and each frame change rebuild the image matrix from the current view size and drawable
 * size.
 */
package com.jaltelio.QDReader.framework.widget.imageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按比例缩放图像以铺满控件，顶边对齐，水平居中裁剪
 */
public class CenterTopCropImageView extends AppCompatImageView {

	public CenterTopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScaleType();
	}

	public CenterTopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScaleType();
	}

	private void initScaleType() {
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Does nothing if another scale type has been set since construction, if there is no drawable,
	 * or if there is no image matrix.
	 */
	private void centerTopCropImage() {
		if (getScaleType() != ScaleType.MATRIX) {
			return;
		}

		final Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}

		final Matrix matrix = getImageMatrix();
		if (matrix == null) {
			return;
		}

		float scale = 1.0f;
		final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		final int drawableWidth = drawable.getIntrinsicWidth();
		final int drawableHeight = drawable.getIntrinsicHeight();
		// The aspect ratios are compared by cross-multiplying. A relatively wider drawable is
		// scaled to the view height, and any other drawable to the view width. For example,
		// 200x100 into 100x100 gives a scale of 1.0, and 100x200 into 100x100 also gives 1.0 with
		// the bottom cropped.
		if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
			if (drawableHeight > 0) {
				scale = viewHeight / (float) drawableHeight;
			}
		} else if (drawableWidth > 0) {
			scale = viewWidth / (float) drawableWidth;
		}

		matrix.setScale(scale, scale);

		float scaleDrawableWidth = scale * drawableWidth;
		// Only width that overflows the view is shifted: 200 scaled pixels in a 100-pixel view
		// move left by 50. There is never a vertical shift, which keeps the top edge aligned.
		if (scaleDrawableWidth > viewWidth) {
			matrix.postTranslate((viewWidth - scaleDrawableWidth) / 2f, 0);
		}
		setImageMatrix(matrix);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		centerTopCropImage();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Runs before super.setFrame, so it still sees the old size. The onLayout call repeats the
		// work with the new size.
		centerTopCropImage();
		return super.setFrame(l, t, r, b);
	}
}
