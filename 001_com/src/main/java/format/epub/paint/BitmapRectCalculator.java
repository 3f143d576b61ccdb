/*
 * Computes the rectangle in which a bitmap is drawn on a canvas. The scaling mode first decides a
 * width and height, usually keeping the bitmap's aspect ratio. A shared final step then shifts the
 * box right by the left padding and sets its bottom edge at the canvas height. The two helpers at
 * the end turn one side into the other with the bitmap's ratio.
 */
package format.epub.paint;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextPaint;

import com.ixlefen.readercore.ReaderSettingsHolder;

import format.epub.common.utils.OffsetUtils;

public class BitmapRectCalculator {

	/**
	 * Computes the rectangle in which a bitmap is drawn for the given scaling type.
	 *
	 * @param leftPadding
	 *            左偏移量
	 * @param canvasHeight
	 *            画布的高度
	 */
	public static Rect computeFitRect(Bitmap bmp, int width, int height, int leftPadding, int canvasHeight, ZLPaintContext.ScalingType mode) {
		// A null bitmap gives null rather than an empty rectangle, so callers must check the
		// result.
		if (bmp == null) {
			return null;
		}
		Rect result = new Rect();
		switch (mode) {

		case IntegerCoefficient: {
			int bWidth = bmp.getWidth();
			int bHeight = bmp.getHeight();
			int pw; // 整数倍时代表页面宽度 
			if(ReaderSettingsHolder.getInstance().usesFixedPageWidth()){
				pw = 360;
			} else {
				pw = width;
			}
			// The bitmap shrinks only when it is wider than the page width or taller than the
			// height; otherwise it keeps its size, or it is widened to one character.
			if (bWidth > 0 && bHeight > 0 && (bWidth > pw || bHeight > height)) { //大图等比例缩放
				final int presumedWidth = bWidth * height;
				final int presumedHeight = bHeight * width;
				// Cross-multiplying compares the two aspect ratios without division. For example,
				// a 800x400 bitmap in a 400x600 box gives 480000 against 160000, so height becomes
				// 160000/800 = 200 and the result is 400x200.
				if (presumedWidth > presumedHeight) {
					height = Math.max(1, presumedHeight / bWidth);
				} else {
					width = Math.max(1, presumedWidth / bHeight);
				}
				result.right = width;
				result.bottom = height;
			} else {			
				TextPaint textPaint = new TextPaint();
				textPaint.setTextSize(ReaderSettingsHolder.getInstance().getTextSize());
				int dWidth = (int) OffsetUtils.measureCharWidth('中', textPaint);

				// Bitmaps narrower than one character at the current text size are scaled up to
				// that width, keeping the ratio: a character width of 30 and a 10x20 bitmap give a
				// factor of 3, so 30x60.
				if (bWidth < dWidth) {
					float w = (float) dWidth / bWidth;
					result.right = dWidth;
					result.bottom = (int) (bHeight * w);
				} else {
	                result.right = bWidth;
	                result.bottom = bHeight;
				}				
			}			
			break;
		}
		case FitMaximum: {
			final int bWidth = bmp.getWidth();
			final int bHeight = bmp.getHeight();
			// If no scaling applies, the bitmap keeps its own size.
			if (bWidth > 0 && bHeight > 0 && (bWidth > width || bHeight > height)) {
				final int presumedWidth = bWidth * height;
				final int presumedHeight = bHeight * width;
				if (presumedWidth > presumedHeight) {
					height = Math.max(1, presumedHeight / bWidth);
				} else {
					width = Math.max(1, presumedWidth / bHeight);
				}
				result.right = width;
				result.bottom = height;
			} else {
				result.right = bWidth;
				result.bottom = bHeight;
			}
			break;
		}

		case FULLSCREEN: {
			final int bWidth = bmp.getWidth();
			final int bHeight = bmp.getHeight();
			// A zero-sized bitmap leaves the rectangle empty, but the rectangle is still
			// positioned below.
			if (bWidth <= 0 || bHeight <= 0) {
				break;
			}

			// Orientation 0 fits to width first and switches to height if the result is too tall;
			// any other value fits to height first.
			if (OffsetUtils.getFitOrientation() == 0) {
				final int presumedHeight = heightForWidth(width, bWidth, bHeight);
				if (presumedHeight > height) {
					width = widthForHeight(height, bWidth, bHeight);
				}
			} else {
				final int presumedWidth = widthForHeight(height, bWidth, bHeight);
				if (presumedWidth > width) {
					heightForWidth(width, bWidth, bHeight);
				} else {
					width = presumedWidth;
				}
			}

			result.right = width;
			// The height comes from the final width so the ratio holds: width 400 with a 200x300
			// bitmap gives 600.
			result.bottom = (int) (bHeight * ((float) width / bWidth));

			break;
		}

		case SCALEHEIGHT: {
			int bWidth = bmp.getWidth();
			int bHeight = bmp.getHeight();
			if (bWidth > 0 && bHeight > 0) {
				// Fills the height and derives the width, then fits to width instead when that
				// derived width overflows the box.
				result.right = (int) (height / (float) bHeight * bWidth);
				result.bottom = height;
				if (result.right > width) {
					result.right = width;
					result.bottom = (int) (bHeight * (width / (float) bWidth));
				}
			}
			break;
		}
		case FILLSCREEN:
		// Fills the width and falls back to fitting the height when the image is too tall.
		case SCALEWIDTH: {
			int bWidth = bmp.getWidth();
			int bHeight = bmp.getHeight();
			if (bWidth > 0 && bHeight > 0) {
				result.right = width;
				result.bottom = (int) (width / (float) bWidth * bHeight);
				if (result.bottom > height) {
					result.right = (int) (bWidth * (height / (float) bHeight));
					result.bottom = height;
				}
			}
			break;
		}
		case SCALEWH: {
			int bWidth = bmp.getWidth();
			int bHeight = bmp.getHeight();
			if (bWidth > 0 && bHeight > 0) {
				result.right = bWidth;
				result.bottom = bHeight;
			}
			break;
		}
		default:
			break;
		}

		//根据left偏移量，为图片定位
		result.left = leftPadding;
		// Setting top to canvasHeight - h puts the image flush with the canvas bottom: with
		// canvasHeight 800 and h 200, top is 600 and bottom is 800.
		int h = result.bottom;		
		result.top = canvasHeight - h;
		result.right = result.right + leftPadding;
	    result.bottom = h + result.top;
		return result;
	
	}
	

	/**
	 * The int cast truncates toward zero, so the result can be one pixel short.
	 */
	private static int heightForWidth(int width, float origWidth, float origHeight) {
		return (int) (origHeight * (width / origWidth));
	}
	
	private static int widthForHeight(int height, float origWidth, float origHeight) {
		return (int) (origWidth * (height / origHeight));
	}

}
