package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image is clipped to a rectangle with rounded top corners, bottom corners or
 * both (setRoundTop, setRoundBottom), of cornerRadius px. The settings take effect on
 * refreshShape.
 */
public class QDRoundRectImageView extends AppCompatImageView {

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float[] radii = new float[8];
	private boolean roundTop;
	private boolean roundBottom;
	private float cornerRadius;

	public QDRoundRectImageView(Context context) {
		this(context, null);
	}

	public QDRoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QDRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setRoundTop() {
		roundTop = true;
	}

	public void setRoundBottom() {
		roundBottom = true;
	}

	public void setCornerRadius(float radius) {
		cornerRadius = Math.max(0f, radius);
	}

	/** Applies the corner settings and redraws. */
	public void refreshShape() {
		float top = roundTop ? cornerRadius : 0f;
		float bottom = roundBottom ? cornerRadius : 0f;
		// Path radii run top-left, top-right, bottom-right, bottom-left, each as an x, y pair.
		radii[0] = radii[1] = radii[2] = radii[3] = top;
		radii[4] = radii[5] = radii[6] = radii[7] = bottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
