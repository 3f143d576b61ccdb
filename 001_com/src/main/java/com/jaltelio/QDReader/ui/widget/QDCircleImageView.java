/*
 * Draws its bitmap drawable cropped to a circle, in place of the normal ImageView drawing. Each
 * onDraw copies the source bitmap, scales it to a square as wide as the view, and masks it with a
 * filled circle on an offscreen bitmap. It then caches the result under a key built from the
 * source bitmap and draws it at the origin. A nonzero night-mode value adds a translucent dark
 * overlay.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltelio.QDReader.data.BitmapCache;
import com.jaltelio.QDReader.data.image.BitmapDecoder;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;

public class QDCircleImageView extends ImageView{

	/**
	 * Holds the night-mode value, which is only tested against zero before drawing the overlay.
	 */
	private int borderWidth = 0;
	private Paint borderPaint = new Paint();
	
	
	public QDCircleImageView(Context context) {
		super(context);
		borderWidth = QDThemeManager.getNightMode();
		borderPaint.setColor(0x90000000);
	}

	public QDCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderWidth = QDThemeManager.getNightMode();
		borderPaint.setColor(0x90000000);
	}

	public QDCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = QDThemeManager.getNightMode();
		borderPaint.setColor(0x90000000);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		
		// super.onDraw is never called, so every early return below leaves the view blank,
		// including for drawables that are not BitmapDrawable.
		Drawable drawable = this.getDrawable();
		if (drawable == null){
			return;
		}

		if (getWidth() == 0 || getHeight() == 0){
			return;
		}

		if (!(drawable instanceof BitmapDrawable)){
			return;
		}

		Bitmap sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
		if (sourceBitmap == null || sourceBitmap.isRecycled()){
			return;
		}

		/** 清除之前缓存的结果 */
		Bitmap b = BitmapCache.getBitmap("QDCircleImageView" + sourceBitmap.toString());
		if (b != null && !b.isRecycled()){
			b.recycle();
			BitmapCache.removeBitmap("QDCircleImageView" + sourceBitmap.toString());
		}

		Bitmap resultBitmap = null;

		// Works on a mutable ARGB_8888 copy so the source bitmap is neither changed nor recycled.
		Bitmap bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int defaultWidth = this.getWidth(); // 图片的规定宽度
		// Height follows width, so a 200 by 300 view gets a 200 by 200 circle at its top.
		int defaultHeight = defaultWidth; // 图片的规定高度
		if (bitmap.getWidth() != defaultWidth || bitmap.getHeight() != defaultHeight){
			Bitmap sbmp = BitmapDecoder.scaleBitmap(bitmap, defaultWidth, defaultHeight, false);
			bitmap.recycle();
			bitmap = sbmp;
		}

		Bitmap output = BitmapDecoder.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());// 图片的规定区域
		paint.setAntiAlias(true); // 设置该属性可以对图片实现抗锯齿效果
		paint.setFilterBitmap(true); // 设置该属性可以对图片实现双线性滤波
		paint.setDither(true);
		// 先将整张画布清为透明，PorterDuff.Mode.SRC_IN只保留与圆形相交的部分。
		canvas1.drawARGB(0, 0, 0, 0);

		paint.setColor(Color.parseColor("#BAB399"));

		// Only this circle's opacity matters: with SRC_IN, the bitmap drawn next keeps its own
		// colors and survives only where the circle made pixels opaque.
		canvas1.drawCircle(bitmap.getWidth() / 2 + 0.7f, bitmap.getHeight() / 2 + 0.7f, bitmap.getWidth() / 2 + 0.1f, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas1.drawBitmap(bitmap, rect, rect, paint);

		bitmap.recycle();
		resultBitmap = output;
		if (resultBitmap != null && canvas != null){
			BitmapCache.putBitmap("QDCircleImageView" + sourceBitmap.toString(), resultBitmap);
			if (resultBitmap != null && !resultBitmap.isRecycled()){
				canvas.drawBitmap(resultBitmap, 0, 0, null);
				if(borderWidth!=0){
				    // borderPaint keeps the default fill style, so this darkens the whole circle
				    // rather than outlining it.
				    canvas.drawCircle(this.getWidth()/2, this.getWidth()/2, this.getWidth()/2, borderPaint);
				}
			}
		}
	}
	
}
