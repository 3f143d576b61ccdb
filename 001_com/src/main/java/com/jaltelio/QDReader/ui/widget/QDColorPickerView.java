/*
 * Lays out a hue-and-lightness field on the left and a vertical shade strip on the right, each
 * with a draggable pointer, and reports the picked color and the pointer positions to a
 * ColorChangeListener. onMeasure builds the hue bitmap once. Each onDraw samples the hue pixel
 * under the main pointer into shadeColors[1] and paints the strip from white through that color to
 * black. updateColor later reads that shared slot, using the saturation pointer's height, to pick
 * the final color. Positions are kept in two saved slots chosen by secondaryMode, and setPoints
 * restores from them.
 */
package com.jaltelio.QDReader.ui.widget;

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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.util.BitmapUtil;

/**
 * 颜色选择view
 */
public class QDColorPickerView extends View {

	/** View Width */
	private int viewWidth;

	/** View Height */
	private int viewHeight;

	/** ColorHue Picker Width */
	private int pickerWidth;

	/** 点击ColorHue部分的Point */
	private PointF mainPoint;

	/** 点击Saturation部分的Point */
	private PointF secondaryPoint;

	/** Bitmap Paint */
	private Paint bitmapPaint;
	/** ColorHue Bitmap */
	private Bitmap hueBitmap;
	/** ColorHue Pointer */
	private Bitmap pointerBitmap;
	/** ColorHue Pointer Offset */
	private float pointerOffset;
	/**
	 * True while the current gesture began inside the hue field's touch zone; it takes precedence
	 * over draggingSecondaryPoint.
	 */
	private boolean draggingPoint;

	/** Saturation Pointer */
	private Bitmap saturationBitmap;
	/** Saturation Pointer Offset */
	private float saturationOffsetY;
	private float saturationOffsetX;
	private boolean draggingSecondaryPoint;

	/** Saturation ShadePaint */
	private Paint shadePaint;
	/**
	 * White, the sampled hue and black, top to bottom along the strip; index 1 is rewritten on
	 * every draw.
	 */
	private int[] shadeColors;
	private int rightPadding;

	private ColorChangeListener colorListener;
	/**
	 * Counts touch events in the current gesture so the color is recomputed only on every fifth
	 * one; it is reset on release.
	 */
	private int moveCount;

	/**
	 * Layout is {main x, main y, saturation y}; -1 at index 0 marks the slot as unset, so
	 * setPoints falls back to its argument.
	 */
	private float[] savedPoints = { -1, 0, 0 };

	private float[] savedSecondaryPoints = { -1, 0, 0 };

	/**
	 * Selects which saved slot a release writes to.
	 */
	private boolean secondaryMode;

	/**
	 * Delegates to the AttributeSet constructor, which sets up the paints, the pointer bitmaps and
	 * the points.
	 */
	public QDColorPickerView(Context c) {
		this(c, null);
	}

	public QDColorPickerView(Context c, AttributeSet attr) {
		super(c, attr);

		moveCount = 0;
		shadePaint = new Paint();
		shadePaint.setStyle(Paint.Style.FILL);
		shadePaint.setStrokeWidth(1);
		shadePaint.setColor(Color.RED);
		shadeColors = new int[3];
		shadeColors[0] = Color.WHITE;
		shadeColors[2] = Color.BLACK;

		bitmapPaint = new Paint();
		pointerBitmap = com.jaltelio.QDReader.core.image.BitmapUtil.decodeResource(getResources(), R.drawable.v5_reading_color_view_button);
		pointerOffset = pointerBitmap.getWidth() / 2;
		mainPoint = new PointF(24, 24);
		secondaryPoint = new PointF(24, 24);

		saturationBitmap = com.jaltelio.QDReader.core.image.BitmapUtil.decodeResource(getResources(), R.drawable.v5_reading_color_view_saturation);
		saturationOffsetY = saturationBitmap.getHeight() / 2;
		saturationOffsetX = saturationBitmap.getWidth() / 4;

		// The strip is as wide as half the saturation pointer bitmap.
		rightPadding = saturationBitmap.getWidth() / 2;
	}

	public final void setSecondaryMode(boolean secondaryMode) {
		this.secondaryMode = secondaryMode;
	}

	public final void setColorListener(ColorChangeListener listener) {
		colorListener = listener;
	}

	public final void recycleBitmaps() {
		if (hueBitmap != null && !hueBitmap.isRecycled()) {
			hueBitmap.recycle();
		}

		if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
			pointerBitmap.recycle();
		}

		if (saturationBitmap != null && !saturationBitmap.isRecycled()) {
			saturationBitmap.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);

		// 至少保证应该有一个宽高
		if (viewWidth > 0 && viewHeight > 0) {
			// The hue bitmap is made only on the first measure with a nonzero width and height.
			// Later sizes reuse it, scaled into the 24-inset rectangle in onDraw.
			pickerWidth = viewWidth - 72 - rightPadding;

			// 创建色相颜色条Bitmap
			if (hueBitmap == null) {
				// Layout insets: a 24 margin left, a 24 gap and a 24 margin right. Width 600 with
				// rightPadding 40 gives pickerWidth 488, a hue field spanning 24 to 512 and a
				// strip spanning 536 to 576.
				hueBitmap = createHueBitmap(pickerWidth, viewHeight - 48);
				invalidate();
			}
		}
	}

	/**
	 * 绘制色相渐变并旋转180度
	 */
	private Bitmap createHueBitmap(int bitmapWidth, int bitmapHeight) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1);
		Bitmap source = BitmapUtil.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(source);
		int width = source.getWidth();
		int height = source.getHeight();
		int[] hueColors = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };
		LinearGradient hueShader = new LinearGradient(0, height / 2, width, height / 2, hueColors, null,
				Shader.TileMode.REPEAT);
		LinearGradient lightShader = new LinearGradient(width / 2, height, width / 2, 0, Color.WHITE, Color.BLACK,
				Shader.TileMode.CLAMP);
		// SCREEN with black leaves the hue and with white gives white, so the top row holds pure
		// hues and the bottom fades to white; the 180-degree rotation puts white at the top and
		// reverses the hue order.
		paint.setShader(new ComposeShader(lightShader, hueShader, PorterDuff.Mode.SCREEN));
		canvas.drawRect(0, 0, width, height, paint);
		if (source == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.preRotate(180);
		Bitmap rotated = BitmapUtil.createTransformedBitmap(source, width, height, matrix);
		// Only the rotated copy is kept; the unrotated source is recycled.
		source.recycle();
		return rotated;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if (hueBitmap != null && !hueBitmap.isRecycled()) {
			// The bitmap is scaled into the 24-inset rectangle, so it fills the field even if the
			// view later changes size.
			Rect huerect = new Rect(24, 24, pickerWidth + 24, viewHeight - 24);
			canvas.drawBitmap(hueBitmap, null, huerect, bitmapPaint);

			canvas.drawBitmap(pointerBitmap, mainPoint.x - pointerOffset, mainPoint.y - pointerOffset, bitmapPaint);

			// This must run before the next line, which copies the color it sampled into the
			// strip's middle stop.
			sampleHueColor();
			shadeColors[1] = shadePaint.getColor();

			LinearGradient shader = new LinearGradient(viewWidth - 24 - rightPadding / 2,
					24, viewWidth - 24 - rightPadding / 2, viewHeight
							- 24, shadeColors, null, Shader.TileMode.MIRROR);
			shadePaint.setShader(shader);

			Rect rect = new Rect(viewWidth - 24 - rightPadding, 24,
					viewWidth - 24, viewHeight - 24);
			canvas.drawRect(rect, shadePaint);

			// The saturation pointer is drawn at a fixed x, so only secondaryPoint.y matters for
			// drawing and color.
			canvas.drawBitmap(saturationBitmap, viewWidth - 24 - rightPadding
					- saturationOffsetX, secondaryPoint.y - saturationOffsetY, bitmapPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		float x = e.getX();
		float y = e.getY();

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// ACTION_DOWN has no break and falls through to ACTION_MOVE, so the press itself moves
			// a pointer. The two zones meet exactly: pickerWidth + 36 equals viewWidth - 36 -
			// rightPadding, and strict comparisons leave that one x in neither zone.
			draggingPoint = x > 0 && x < (pickerWidth + 24 + 12)
					&& y > 0 && y < viewHeight;
			draggingSecondaryPoint = x > (viewWidth - 24 - rightPadding - 12)
					&& x < viewWidth && y > 0 && y < viewHeight;
		// Both pointers are clamped to the 24 inset; the secondary x is clamped too but is never
		// read.
		case MotionEvent.ACTION_MOVE:
			if (draggingPoint) {
				if (x < 24) {
					mainPoint.x = 24;
				} else if (x > 24 + pickerWidth) {
					mainPoint.x = 24 + pickerWidth;
				} else {
					mainPoint.x = x;
				}

				if (y < 24) {
					mainPoint.y = 24;
				} else if (y > viewHeight - 24) {
					mainPoint.y = viewHeight - 24;
				} else {
					mainPoint.y = y;
				}

			} else if (draggingSecondaryPoint) {
				if (x < 24) {
					secondaryPoint.x = 24;
				} else if (x > 24 + pickerWidth) {
					secondaryPoint.x = 24 + pickerWidth;
				} else {
					secondaryPoint.x = x;
				}

				if (y < 24) {
					secondaryPoint.y = 24;
				} else if (y > viewHeight - 24) {
					secondaryPoint.y = viewHeight - 24;
				} else {
					secondaryPoint.y = y;
				}
			}
			moveCount++;
			invalidate();
			// updateColor reads shadeColors[1] from the last completed draw, because invalidate
			// only schedules one.
			if (colorListener != null && moveCount % 5 == 0) {
				// 间隔进行取色计算
				updateColor();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (draggingPoint) {
				draggingPoint = false;
			} else if (draggingSecondaryPoint) {
				draggingSecondaryPoint = false;
			}
			invalidate();
			if (colorListener != null) {
				updateColor();
			}
			// After a release the saved slot for the current mode gets the positions. The listener
			// receives the view's own saved array, so the next release overwrites the same array.
			moveCount = 0;

			if (!secondaryMode) {
				savedPoints[0] = mainPoint.x;
				savedPoints[1] = mainPoint.y;
				savedPoints[2] = secondaryPoint.y;
				if (colorListener != null) {
					colorListener.onColorPosChanged(secondaryMode, savedPoints);
				}
			} else {
				savedSecondaryPoints[0] = mainPoint.x;
				savedSecondaryPoints[1] = mainPoint.y;
				savedSecondaryPoints[2] = secondaryPoint.y;
				if (colorListener != null) {
					colorListener.onColorPosChanged(secondaryMode, savedSecondaryPoints);
				}
			}

			break;
		}
		// Returning true keeps the move and up events of the gesture coming here.
		return true;
	}

	/**
	 * A saved slot set by an earlier release wins over points. The argument is used only when the
	 * slot is unset and is not all zeros, so {0, 0, 0} leaves the pointers where they are. points
	 * needs at least three elements.
	 */
	public final void setPoints(boolean secondary, float[] points) {
		if (secondary) {
			if (savedSecondaryPoints != null && savedSecondaryPoints[0] != -1) {
				mainPoint.x = savedSecondaryPoints[0];
				mainPoint.y = savedSecondaryPoints[1];
				secondaryPoint.y = savedSecondaryPoints[2];
			} else {
				if (0 != points[0] || 0 != points[1] || 0 != points[2]) {
					mainPoint.x = points[0];
					mainPoint.y = points[1];
					secondaryPoint.y = points[2];
				}
			}
		} else {
			if (savedPoints != null && savedPoints[0] != -1) {
				mainPoint.x = savedPoints[0];
				mainPoint.y = savedPoints[1];
				secondaryPoint.y = savedPoints[2];
			} else {
				if (0 != points[0] || 0 != points[1] || 0 != points[2]) {
					mainPoint.x = points[0];
					mainPoint.y = points[1];
					secondaryPoint.y = points[2];
				}
			}
		}

		invalidate();
	}

	/**
	 * 根据饱和度指针位置计算颜色并通知监听
	 */
	private void updateColor() {
		int dst;
		float unit;
		// p runs from 0 to viewHeight - 48. With viewHeight 448, half is 200: y 124 gives p 100
		// and a color halfway from white to the hue, while y 324 gives a color halfway from the
		// hue to black, matching the strip's gradient. The caller must ensure colorListener is
		// non-null.
		float p = secondaryPoint.y - 24;
		float px = viewHeight - 48;
		float half = px / 2;
		if (p < half) {
			dst = shadeColors[0];
			unit = p / half;
			dst = interpolateColor(dst, shadeColors[1], unit);
		} else { // darken
			dst = shadeColors[1];
			unit = (p - half) / half;
			dst = interpolateColor(dst, shadeColors[2], unit);
		}

		colorListener.onFontColorPicked(dst);
	}

	/**
	 * 从色相中取色
	 */
	private void sampleHueColor() {
		// The clamp keeps indices inside the bitmap: x at 24 + pickerWidth gives an offset equal
		// to the width, which becomes width - 1.
		if (mainPoint.x - 24 >= 0 && mainPoint.y - 24 >= 0) {
			shadePaint.setColor(hueBitmap.getPixel(
					(int) (mainPoint.x - 24 < hueBitmap.getWidth()
							? mainPoint.x - 24 : hueBitmap.getWidth() - 1),
					(int) (mainPoint.y - 24 < hueBitmap.getHeight()
							? mainPoint.y - 24 : hueBitmap.getHeight() - 1)));
		}
	}

	/**
	 * Returns the interpolation between the the colors a and b. Delta should be
	 * between 0f and 1f(inclusive), with 0f representing a and 1f
	 * representing b.
	 * 
	 * @param a
	 *            Color a
	 * @param b
	 *            Color b
	 * @param delta
	 *            Delta between a and b (inclusive)
	 * @return Interpolated color
	 */
	private static int interpolateColor(int a, int b, float delta) {
		int aA = Color.alpha(a);
		int aR = Color.red(a);
		int aG = Color.green(a);
		int aB = Color.blue(a);

		int bA = Color.alpha(b);
		int bR = Color.red(b);
		int bG = Color.green(b);
		int bB = Color.blue(b);

		int rA = interpolate(aA, bA, delta);
		int rR = interpolate(aR, bR, delta);
		int rG = interpolate(aG, bG, delta);
		int rB = interpolate(aB, bB, delta);

		int result = Color.argb(rA, rR, rG, rB);

		return result;
	}

	private static int interpolate(int a, int b, float delta) {
		// With a 255, b 0 and delta 0.5, Math.round(-127.5) is -127, so the result is 128.
		return a + Math.round(delta * (float) (b - a));
	}

	public final void reset() {
		// Both pointers return to the field's top-left corner, and both saved slots are marked
		// unset, so the next setPoints uses its argument.
		mainPoint = new PointF(24, 24);
		secondaryPoint = new PointF(24, 24);

		savedPoints[0] = -1;
		savedSecondaryPoints[0] = -1;

		sampleHueColor();
		invalidate();
	}
}
