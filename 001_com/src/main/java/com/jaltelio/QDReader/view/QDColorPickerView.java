/*
 * Colour picker with two areas: a hue-and-whiteness gradient on the left with a round thumb, and a
 * vertical bar on the right running from white through the colour under that thumb to black, with
 * a slider. The left bitmap is built in onMeasure once the size is known, and each onDraw samples
 * the pixel under the thumb as the bar's middle stop. Touches move whichever thumb was hit on
 * press, and notifyColorChanged turns the slider height into a colour. On release the positions go
 * into defaultHsv or savedHsv for restoreColor.
 */
package com.jaltelio.QDReader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.R;

public class QDColorPickerView extends View {
	// 属性参数
	private float[] defaultHsv = new float[] { -1, 0, 0 };
	/**
	 * Despite the names, savedHsv and defaultHsv above hold pixel positions: hue thumb x, hue
	 * thumb y and slider y. A -1 in slot 0 means nothing is stored.
	 */
	private float[] savedHsv = new float[] { -1, 0, 0 };
	/**
	 * Index 0 stays white and index 2 black; index 1 is rewritten on every onDraw with the sampled
	 * colour.
	 */
	private int[] gradientColors;// 渐变颜色数组

	// 尺寸信息
	private int thumbHalfWidth;
	private float thumbRadius;// 左渐变拖动条半径
	/**
	 * Hue bitmap width: viewWidth minus three 24px margins and thumbHalfWidth, e.g. 600 - 72 - 20
	 * = 508.
	 */
	private int gradientWidth;// 左渐变宽度
	private int viewWidth;
	private int viewHeight;
	private int touchCount = 0;// 调用拖动监听器间隔因子

	private boolean hueDragging;
	private boolean valueDragging;

	// paint
	private Paint colorPaint;
	private Paint bitmapPaint;// bitmap笔

	// bitmap对象
	private Bitmap hueBitmap;// HUE空间渐变bitmap对象
	private Bitmap thumbBitmap;// Hue空间拖动按钮bitmap对象
	private Bitmap saturationBitmap;// 饱和度空间拖动条bitmap对象

	private PointF hueThumb;// Hue空间拖动按钮位置
	private PointF valueThumb;// 亮度空间拖动按钮位置

	private float saturationHalfHeight;
	private float saturationQuarterWidth;

	// 颜色拖动监听器
	private ColorChangeListener listener;

	private Context context;

	public QDColorPickerView(Context context) {
		super(context);
		this.context = context;
		initPaints();
	}

	public QDColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public QDColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	/**
	 * False makes a release store positions in defaultHsv, true in savedHsv.
	 */
	private boolean hasInitial;

	public final void setHasInitial(boolean hasInitial) {
		this.hasInitial = hasInitial;
	}

	/** 注册拖动事件响应监听器 */
	public final void setListener(ColorChangeListener listener) {
		this.listener = listener;
	}

	/** 初始化笔 */
	private void initPaints() {
		// Also run from onDraw's error path, where it moves both thumbs back to (24, 24). Both
		// drawables must be BitmapDrawables or the casts throw.
		colorPaint = new Paint();
		colorPaint.setStyle(Paint.Style.FILL);
		colorPaint.setStrokeWidth(1);
		colorPaint.setColor(Color.RED);
		gradientColors = new int[3];
		gradientColors[0] = Color.WHITE;
		gradientColors[2] = Color.BLACK;

		bitmapPaint = new Paint();

		BitmapDrawable thumbDrawable = (BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.v5_reading_color_view_button);
		BitmapDrawable staturationThumbDrawable = (BitmapDrawable) context
				.getResources().getDrawable(
						R.drawable.v5_reading_color_view_saturation);

		thumbBitmap = thumbDrawable.getBitmap();
		thumbRadius = QDColorPickerView.this.thumbBitmap.getWidth() / 2;
		hueThumb = new PointF(switchShaderBound, switchShaderBound);
		valueThumb = new PointF(switchShaderBound, switchShaderBound);

		saturationBitmap = staturationThumbDrawable.getBitmap();
		saturationHalfHeight = (QDColorPickerView.this.saturationBitmap
				.getHeight() / 2);
		saturationQuarterWidth = (QDColorPickerView.this.saturationBitmap
				.getWidth() / 4);

		// The bar on the right is this wide, half the slider bitmap, which centres the slider with
		// the quarter-width offset used in onDraw.
		thumbHalfWidth = QDColorPickerView.this.saturationBitmap.getWidth() / 2;
	}

	/**
	 * Only hueBitmap, which this view creates, is recycled; the two resource bitmaps are just
	 * released by clearing the fields.
	 */
	public final void recycleBitmaps() {
		if (hueBitmap != null && !hueBitmap.isRecycled()) {
			hueBitmap.recycle();
		}
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap = null;
		}
		if (saturationBitmap != null && !saturationBitmap.isRecycled()) {
			saturationBitmap = null;
		}
	}

	/** 测量view的宽高 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);// 设置控件的宽高

		if (viewWidth > 0 && viewHeight > 0) {// 检查view的宽高
			gradientWidth = QDColorPickerView.this.viewWidth
					- switchShaderBound * 3 - thumbHalfWidth;

			// Built only once, so a later size change keeps the first bitmap. Example: 600x448
			// with thumbHalfWidth 20 gives 508x400. A width or height of zero or less makes
			// Bitmap.createBitmap throw.
			if (QDColorPickerView.this.hueBitmap == null) {
				QDColorPickerView.this.hueBitmap = createColorRectBitmap(QDColorPickerView.this.gradientWidth, QDColorPickerView.this.viewHeight - switchShaderBound * 2);
				invalidate();
			}
		}
	}

	/**
	 * Pixel margin around both areas, and the lowest x and y a thumb can take.
	 */
	private static final int switchShaderBound = 24;

	/** 绘制取色区域与亮度条 */
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		// The sample from updateColorFromPixel must land in gradientColors[1] before the bar
		// gradient is built. Any exception reloads paints and bitmaps and schedules another draw.
		try {
			if (hueBitmap != null && !hueBitmap.isRecycled()) {
				canvas.drawBitmap(hueBitmap, null, new Rect(switchShaderBound,
						switchShaderBound,
						gradientWidth + switchShaderBound, viewHeight
								- switchShaderBound), bitmapPaint);
			}
			if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
				canvas.drawBitmap(thumbBitmap, hueThumb.x - thumbRadius, hueThumb.y
						- thumbRadius, bitmapPaint);// 绘制左空间Thumb
			}

			updateColorFromPixel();
			gradientColors[1] = colorPaint.getColor();

			// Both end points share one x, so the gradient runs downward: white at the top margin,
			// the sample halfway, black at the bottom margin.
			Shader s = new LinearGradient(viewWidth - switchShaderBound
					- thumbHalfWidth / 2, switchShaderBound, viewWidth
					- switchShaderBound - thumbHalfWidth / 2, viewHeight
					- switchShaderBound, gradientColors, null, Shader.TileMode.MIRROR);// 灰度渐变
			colorPaint.setShader(s);
			canvas.drawRect(new Rect(viewWidth - switchShaderBound
					- thumbHalfWidth, switchShaderBound, viewWidth
					- switchShaderBound, viewHeight - switchShaderBound),
					colorPaint);

			if (saturationBitmap != null && !saturationBitmap.isRecycled()) {
				// Starts a quarter of its width left of a bar half its width, so it is centred;
				// e.g. a 40px slider starts 10px left of a 20px bar.
				canvas.drawBitmap(saturationBitmap, viewWidth - switchShaderBound
						- thumbHalfWidth - saturationQuarterWidth, valueThumb.y
						- saturationHalfHeight, bitmapPaint);// Value空间的拖动条
			}
		} catch (Exception e) {
			e.printStackTrace();
			recycleBitmaps();
			initPaints();
			invalidate();
		}
	}

	/** 监听触摸事件 */
	public boolean onTouchEvent(MotionEvent event) {
		float tempX = event.getX();
		float tempY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The hue zone ends at gradientWidth + 36 and the value zone starts at viewWidth - 36
			// - thumbHalfWidth, the same x, so the two never overlap; with 600 and 20 both meet at
			// 544.
			if (tempX > 0 && tempX < gradientWidth + switchShaderBound + 12
					&& tempY > 0 && tempY < viewHeight) {
				hueDragging = true;
			} else {
				hueDragging = false;
			}

			if (viewWidth - switchShaderBound - thumbHalfWidth - 12 < tempX
					&& tempX < viewWidth && 0 < tempY && tempY < viewHeight) {
				valueDragging = true;
			} else {
				valueDragging = false;
			}
		// ACTION_DOWN has no break and falls through here, so a press moves the thumb to the
		// finger at once.
		case MotionEvent.ACTION_MOVE:// 移动
			if (hueDragging) {// 拖动左边
				// Clamps the hue thumb to the bitmap's drawn rectangle, [24, gradientWidth + 24]
				// by [24, viewHeight - 24].
				if (tempX < switchShaderBound) {
					hueThumb.x = switchShaderBound;
				} else if (tempX > gradientWidth + switchShaderBound) {
					hueThumb.x = gradientWidth + switchShaderBound;
				} else {
					hueThumb.x = tempX;
				}

				if (tempY < switchShaderBound) {
					hueThumb.y = switchShaderBound;
				} else if (tempY > viewHeight - switchShaderBound) {
					hueThumb.y = viewHeight - switchShaderBound;
				} else {
					hueThumb.y = tempY;
				}

			} else if (valueDragging) {// 拖动右边
				if (tempX < switchShaderBound) {
					valueThumb.x = switchShaderBound;
				} else if (tempX > gradientWidth + switchShaderBound) {
					valueThumb.x = gradientWidth + switchShaderBound;
				} else {
					valueThumb.x = tempX;
				}

				if (tempY < switchShaderBound) {
					valueThumb.y = switchShaderBound;
				} else if (tempY > viewHeight - switchShaderBound) {
					valueThumb.y = viewHeight - switchShaderBound;
				} else {
					valueThumb.y = tempY;
				}
			}
			touchCount++;// 计数
			invalidate();// 重绘界面
			// Example: a press plus four moves brings touchCount to 5 and sends the first update.
			if (listener != null && touchCount % 5 == 0) {
				notifyColorChanged();
			}
			break;
		// Release always notifies, whatever the count. The array passed to onPositionSaved is the
		// view's own, so a later release overwrites what the listener holds.
		case MotionEvent.ACTION_UP:// 触点抬起
			if (hueDragging) {
				hueDragging = false;
			} else if (valueDragging) {
				valueDragging = false;
			}
			invalidate();
			if (listener != null) {
				notifyColorChanged();
			}
			touchCount = 0;// 计数重置

			boolean hasInitial = QDColorPickerView.this.hasInitial;
			if (!hasInitial) {
				defaultHsv[0] = hueThumb.x;
				defaultHsv[1] = hueThumb.y;
				defaultHsv[2] = valueThumb.y;
				if (listener != null) {
					listener.onPositionSaved(hasInitial,defaultHsv);
				}
			} else {
				savedHsv[0] = hueThumb.x;
				savedHsv[1] = hueThumb.y;
				savedHsv[2] = valueThumb.y;
				if (listener != null) {
					listener.onPositionSaved(hasInitial,savedHsv);
				}
			}
		}
		return true;// 处理了触摸信息，消息不再继续传递
	}

	/**
	 * Uses savedHsv when isSavedHsv is true, else defaultHsv; if that array's slot 0 is -1, falls
	 * back to unSavedHsv unless all three of its values are 0, which leaves the thumbs as they
	 * are. Only redraws; the listener is not told.
	 */
	public final void restoreColor(boolean isSavedHsv, float[] unSavedHsv) {
		if (isSavedHsv) {
			if (savedHsv != null && savedHsv[0] != -1) {
				hueThumb.x = savedHsv[0];
				hueThumb.y = savedHsv[1];
				valueThumb.y = savedHsv[2];
			} else {
				if (0 != unSavedHsv[0] || 0 != unSavedHsv[1]
						|| 0 != unSavedHsv[2]) {
					hueThumb.x = unSavedHsv[0];
					hueThumb.y = unSavedHsv[1];
					valueThumb.y = unSavedHsv[2];
				}
			}
		} else {
			if (defaultHsv != null && defaultHsv[0] != -1) {
				hueThumb.x = defaultHsv[0];
				hueThumb.y = defaultHsv[1];
				valueThumb.y = defaultHsv[2];
			} else {
				if (0 != unSavedHsv[0] || 0 != unSavedHsv[1]
						|| 0 != unSavedHsv[2]) {
					hueThumb.x = unSavedHsv[0];
					hueThumb.y = unSavedHsv[1];
					valueThumb.y = unSavedHsv[2];
				}
			}
		}
		invalidate();// 重绘界面
	}

	/** 计算亮度条所选颜色并通知监听器 */
	private void notifyColorChanged() {
		// Example with viewHeight 448: the bar is 400px and h is 200, so slider y 124 gives ratio
		// 0.5 from white to the sample and y 324 gives 0.5 from the sample to black. The sample is
		// from the last drawn frame.
		float r = valueThumb.y - switchShaderBound;// 计算亮度指针长度
		float h = (viewHeight - switchShaderBound * 2) / 2.0f;// 亮度渐变条长度的一半
		int startColor;
		int endColor;
		float ratio;
		if (r < h) {
			startColor = gradientColors[0];// 0 ~ 1
			endColor = gradientColors[1];
			ratio = r / h;
		} else {
			startColor = gradientColors[1];// 1 ~ 2
			endColor = gradientColors[2];
			ratio = (r - h) / h;
		}

		int resultColor = Color.argb(
				interpolate(Color.alpha(startColor),
						Color.alpha(endColor), ratio),
				interpolate(Color.red(startColor),
						Color.red(endColor), ratio),
				interpolate(Color.green(startColor),
						Color.green(endColor), ratio),
				interpolate(Color.blue(startColor),
						Color.blue(endColor), ratio));
		listener.onColorChanged(resultColor);
	}

	/** 获得Hue空间拖动条所在坐标颜色值 */
	private void updateColorFromPixel() {
		// Shifts thumb coordinates into bitmap space, one to one since the bitmap is drawn at its
		// own size. Values past the edge clamp to the last pixel, negative ones keep the old
		// colour, and a missing or recycled bitmap gives 0.
		float tempX = hueThumb.x - switchShaderBound;
		float tempY = hueThumb.y - switchShaderBound;
		if (tempX >= 0 && tempY >= 0) {
			colorPaint.setColor(hueBitmap == null
					|| hueBitmap.isRecycled() ? 0 : hueBitmap
					.getPixel(tempX >= hueBitmap.getWidth() ? hueBitmap
							.getWidth() - 1 : (int) tempX, tempY >= hueBitmap
							.getHeight() ? hueBitmap.getHeight() - 1
							: (int) tempY));
		}
	}

	private static int interpolate(int a, int b, float t) {
		// Linear step from a toward b; e.g. a 255, b 0, t 0.5 gives 255 + round(-127.5) = 128.
		return a + Math.round(t * (b - a));
	}

	/** 还原状态 */
	public final void reset() {
		// Moves both thumbs to the top-left margin, marks both stored arrays empty and resamples;
		// the listener is not told.
		hueThumb = new PointF(switchShaderBound, switchShaderBound);
		valueThumb = new PointF(switchShaderBound, switchShaderBound);
		defaultHsv[0] = -1;
		savedHsv[0] = -1;
		updateColorFromPixel();
		invalidate();// 重绘界面
	}

	/** 生成旋转180度的色相渐变bitmap */
	private Bitmap createColorRectBitmap(int width, int height) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		Bitmap output = null;
		Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		if (source != null) {
			Canvas canvas = new Canvas(source);
			int swidth = source.getWidth();
			int sheight = source.getHeight();
			int[] mColors = new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
					0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };

			// A horizontal gradient over mColors is combined by SCREEN with a vertical one that is
			// black at the top and white at the bottom, fading colours toward white downward. The
			// 180-degree rotation puts the white edge on top and reverses the spectrum.
			Shader mShader1 = new LinearGradient(0, sheight / 2, swidth, sheight / 2, 
				 mColors, null, Shader.TileMode.REPEAT); 
			Shader mShader2 = new LinearGradient(swidth / 2, sheight, swidth / 2, 0, 
			        Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP); 
			ComposeShader result = new ComposeShader(mShader2, mShader1, PorterDuff.Mode.SCREEN); 
			paint.setShader(result);
			canvas.drawRect(0, 0, swidth, sheight, paint); 
	        Matrix matrix = new Matrix(); 
	        matrix.preRotate(180);  
	         output = Bitmap.createBitmap(source, 0, 0, swidth, sheight, matrix, true); 
	         source.recycle();
		}
		return output;
	}
}
