/*
 * Draws a pill-shaped progress bar made of a rounded border, an inner background, and a rounded
 * fill whose length follows progress divided by max. onMeasure stores the width and height that
 * onDraw uses. The colors depend on the night mode read at construction.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.core.ApplicationContext;

/*
 * 圆角进度条
 */
public class QDCustomProgressBar extends View {
	private Paint paint;
	private float max;
	private float progress;
	private int width = 0;
	private int height = 0;
	private int nightMode = 0;
	private static final int[] progressColors = { Color.GREEN, Color.YELLOW,
			Color.RED };

	public QDCustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initNightMode();
	}

	public QDCustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initNightMode();
	}

	private void initNightMode() {
		ApplicationContext.getInstance();
		nightMode = QDThemeManager.getNightMode();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setAntiAlias(true);
		// Using half the height as the corner radius makes both ends fully round.
		int radius = height / 2;

		//画边框和背景
		if (nightMode == 0)
			paint.setColor(-0x171718);
		else
			paint.setColor(-0xc5c5c6);
		RectF backGroundRect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(backGroundRect, radius, radius, paint);
		if (nightMode == 0)
			paint.setColor(Color.WHITE);
		else
			paint.setColor(-0xc5c5c6);
		// The 2-pixel inset leaves the outer rectangle showing as a 2-pixel border. In night mode
		// both rectangles share one color, so no border is visible.
		RectF backGroundRect1 = new RectF(2, 2, width - 2, height - 2);
		canvas.drawRoundRect(backGroundRect1, radius, radius, paint);

		//画橙色进度
		float rate = progress / max;
		// The right edge is (width - 3) scaled by the rate. With a width of 200 and a progress of
		// 50 out of 100, it ends at 98.5.
		RectF progressRect = new RectF(3, 3, (width - 3) * rate, height - 3);
		if(rate != 0){
			if (nightMode == 0)
				paint.setColor(-0x73a60);
			else
				paint.setColor(-0x839db0);
		}else{
			// At zero progress the paint is fully transparent, so the fill draws nothing.
			paint.setColor(0);
		}
		canvas.drawRoundRect(progressRect, radius, radius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

		// Any bounded width takes the full offered size, and an unspecified width becomes 0.
		if (widthMode == View.MeasureSpec.EXACTLY
				|| widthMode == View.MeasureSpec.AT_MOST) {
			width = widthSize;
		} else {
			width = 0;
		}

		// Without an exact height the bar is 15 dp, plus 0.5 before truncation: at density 2 that
		// is 30.5, which truncates to 30.
		if (heightMode == View.MeasureSpec.AT_MOST
				|| heightMode == View.MeasureSpec.UNSPECIFIED) {
			height = (int) (15 * (getContext().getResources()
					.getDisplayMetrics().density) + 0.5f);
		} else {
			height = heightSize;
		}
		setMeasuredDimension(width, height);
	}

}
