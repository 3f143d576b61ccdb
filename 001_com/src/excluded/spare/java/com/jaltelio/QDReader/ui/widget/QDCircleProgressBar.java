/*
 * Draws a dark filled disc with a teal arc that starts at the top and sweeps clockwise in
 * proportion to progress, plus centered white text showing the progress and a percent sign. The
 * paints and radii are built once, on the first onDraw, from the width at that moment; later size
 * changes move the center but not the radii or the text size. setProgress stores the value and
 * schedules a redraw through postInvalidate.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 */
public class QDCircleProgressBar extends View {

	/**
	 * 当前进度
	 */
	private int progress;

	/**
	 * 最大进度
	 */
	private int maxProgress = 100;
	private float strokeWidth;
	private int progressColor;
	private int backgroundColor;
	private float arcRadius;
	private float circleRadius;

	private Paint circlePaint;
	private Paint progressPaint;
	private Paint textPaint;
	private int centerX;
	private int centerY;
	private float textHeight;
	private float textWidth;

	public QDCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// circlePaint doubles as the first-draw flag. Integer division sets the sizes: width 140
		// gives arcRadius 40 and circleRadius 40 + 14 = 54, so the disc reaches past the arc, and
		// the text size is 27.
		if (circlePaint == null) {
			strokeWidth = 1.f;
			backgroundColor = 0xff1b1b1b;
			progressColor = 0xff10c1b8;

			arcRadius = getWidth() * 2 / 7;
			circleRadius = arcRadius + getWidth() / 10;

			circlePaint = new Paint();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(backgroundColor);
			circlePaint.setStyle(Paint.Style.FILL);

			progressPaint = new Paint();
			progressPaint.setAntiAlias(true);
			progressPaint.setColor(progressColor);
			progressPaint.setStyle(Paint.Style.STROKE);
			progressPaint.setStrokeWidth(strokeWidth);

			textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(circleRadius / 2);

			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		}

		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

		// The sweep is progress / maxProgress of a full turn from -90 degrees (the top), so
		// progress 25 of 100 sweeps 90 degrees to the three o'clock position; zero progress draws
		// no arc.
		if (progress > 0) {
			RectF rectF = new RectF();
			rectF.left = centerX - arcRadius;
			rectF.top = centerY - arcRadius;
			rectF.right = centerX - arcRadius + arcRadius * 2;
			rectF.bottom = centerY - arcRadius + arcRadius * 2;

			float valueAngle = -90.f;
			float value = (float) progress / maxProgress;
			float v = value * 360;
			canvas.drawArc(rectF, valueAngle, v, false, progressPaint);
		}

		// The label shows the raw progress, which reads as a percentage because maxProgress stays
		// 100; its baseline sits a quarter of the text height below center.
		String p = progress + "%";
		textWidth = textPaint.measureText(p, 0, p.length());
		canvas.drawText(p, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
	}

	/**
	 * 设置进度
	 */
	public final void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

}
