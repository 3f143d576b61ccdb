/*
 * Fills itself with translucent black and draws five faint line segments built from quarters of
 * its measured size. It also draws three string resources at mid-height: one near the left edge,
 * one near the right edge and one centred. The context must be a BaseActivity, which supplies dp
 * conversion and strings.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseActivity;

public class TextReadHelpView extends LinearLayout{
	Paint paint;
	BaseActivity activity;
	public TextReadHelpView(Context context) {
		super(context);
		activity = (BaseActivity)context;
		init();
	}
	
	public TextReadHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity)context;
		init();
	}

	private void init() {
		// Flag 1 is Paint.ANTI_ALIAS_FLAG. The 0x66 alpha keeps the lines faint, while the labels
		// are drawn in opaque white.
		paint = new Paint(1);
		paint.setStrokeWidth(5);
		paint.setColor(0x66ffffff);
		paint.setTextSize(activity.dpToPx(18));
		this.setBackgroundColor(0x99000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getMeasuredWidth() / 4;
		int height = this.getMeasuredHeight() / 4;
		int w = this.getMeasuredWidth();
		// Each four values form one segment x1,y1,x2,y2. For a 400x800 view, width is 100 and
		// height is 200, which gives x=300 from y=0 to 600, y=200 from x=100 to 300, x=100 from
		// y=200 to 600, y=600 from x=100 to 300, and x=100 from y=600 to 800.
		float[] widthLines = new float[] { 3 * width, 0, 3 * width, 3 * height, 
											   width,     height, 3 * width,     height,
											   width,     height,     width, 3 * height,
											   width, 3 * height, 3 * width, 3 * height,
											   width, 3 * height,     width,     4 * height
											};
		paint.setColor(0x66ffffff);
		canvas.drawLines(widthLines, paint);
		paint.setColor(0xffffffff);
		
		String string = activity.getString(R.string.shangyiye);
		canvas.drawText(string, activity.dpToPx(10), this.getMeasuredHeight() / 2, paint);
		float strWidth = paint.measureText(activity.getString(R.string.xiayiye));
		string = activity.getString(R.string.xiayiye);
		canvas.drawText(string, this.getMeasuredWidth() - activity.dpToPx(10) - strWidth, this.getMeasuredHeight() / 2, paint);
		strWidth = paint.measureText(activity.getString(R.string.tanchu_caidan));
		string = activity.getString(R.string.tanchu_caidan);
		canvas.drawText(string, (this.getMeasuredWidth() - strWidth) / 2, this.getMeasuredHeight() / 2, paint);	
	}
}
