/*
 * Draws a colour picker with a rainbow field on the left and a vertical slider on the right, both
 * inset by fixed 24px margins. A drag on the field samples a pixel from a gradient bitmap built
 * once in onMeasure. onDraw makes that pixel the middle stop of the slider's
 * white-to-colour-to-black gradient, and the slider position picks the final colour reported to
 * ColorChangeListener. Touch handling moves the two points and notifies the listener on every
 * fifth move and on release. On release it also stores the point positions for the current mode,
 * font or background, so restoreHsv can bring them back.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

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

public class ColorPickerView extends View {

    private Paint gradientPaint;
    private Bitmap gradientBitmap;
    private Bitmap buttonBitmap;
    private float buttonHalfSize;
    private Paint bitmapPaint;

    private Bitmap saturationBitmap;
    private float saturationHalfWidth, saturationHalfHeight;

    /**
     * Slot 0 is white and slot 2 black; slot 1 is overwritten in every onDraw with the colour
     * under the picker point, so getHueColor relies on a draw having run.
     */
    private int[] gradientColors;
    private Context context;
    private PointF sliderPoint, pickerPoint;
    /**
     * Reset to 0 on every release.
     */
    private int moveCount = 0;//滑动计数，每滑动5次通知一次监听
    private ColorChangeListener listener;

    private boolean pickerTouched, sliderTouched;
    /**
     * Sizes from the last measure; the field spans x 24 to pickerWidth + 24 and y 24 to viewHeight
     * - 24.
     */
    private int viewWidth, viewHeight, pickerWidth, sliderWidth;

    /**
     * Each array stores picker x, picker y and slider y in view pixels; -1 in slot 0 means nothing
     * has been saved for that mode.
     */
    private float[] backgroundHsv = new float[]{-1, 0, 0};
    private float[] fontHsv = new float[]{-1, 0, 0};
    private boolean fontColorMode;

    public ColorPickerView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        gradientPaint = new Paint();
        gradientPaint.setStyle(Paint.Style.FILL);
        gradientPaint.setStrokeWidth(1);
        gradientPaint.setColor(Color.RED);

        gradientColors = new int[3];
        gradientColors[0] = Color.WHITE;
        gradientColors[2] = Color.BLACK;

        bitmapPaint = new Paint();
        BitmapDrawable buttonBD = (BitmapDrawable) context.getResources().getDrawable(R.drawable.color_pickerview_button);
        BitmapDrawable saturationBD = (BitmapDrawable) context.getResources().getDrawable(R.drawable.color_pickerview_saturation);

        buttonBitmap = buttonBD.getBitmap();
        // Half the thumb size, used to centre the thumb bitmap on pickerPoint.
        buttonHalfSize = buttonBitmap.getWidth() / 2;
        // Both points start at the top-left corner of their tracks, 24px in from the edges.
        pickerPoint = new PointF(24, 24);
        sliderPoint = new PointF(24, 24);


        saturationBitmap = saturationBD.getBitmap();
        saturationHalfHeight = saturationBitmap.getHeight() / 2;
        // The slider is half as wide as the saturation thumb bitmap, and the thumb is shifted left
        // by a quarter of its width so it sits centred over the slider.
        saturationHalfWidth = saturationBitmap.getWidth() / 4;
        sliderWidth = saturationBitmap.getWidth() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth > 0 && viewHeight > 0) {
            // The 72px is three 24px gaps: left, between field and slider, and right; e.g.
            // viewWidth 600 and sliderWidth 40 give 600 - 72 - 40 = 488.
            pickerWidth = viewWidth - 18 * 4 - sliderWidth;
            setMeasuredDimension(viewWidth, viewHeight);
            // The gradient bitmap is built only on the first measure with a positive size; later
            // size changes reuse it, and onDraw scales it into the field rect.
            if (gradientBitmap == null) {
                gradientBitmap = getGradualChangeBitmap();
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
                canvas.drawBitmap(gradientBitmap, null, new Rect(24, 24, pickerWidth + 24, viewHeight - 24), bitmapPaint);
            }
            if (buttonBitmap != null && !buttonBitmap.isRecycled())
                canvas.drawBitmap(buttonBitmap, pickerPoint.x - buttonHalfSize, pickerPoint.y - buttonHalfSize, bitmapPaint);
            // Sampling must come before the slider is drawn, because the sampled colour becomes
            // the slider's middle gradient stop.
            updatePickerColor();

            gradientColors[1] = gradientPaint.getColor();
            // Runs vertically down the slider track from white through the picked colour to black.
            Shader slideShader = new LinearGradient(viewWidth - 24 - sliderWidth / 2, 24, viewWidth - 24 - sliderWidth / 2, viewHeight - 24, gradientColors, null, Shader.TileMode.MIRROR);
            gradientPaint.setShader(slideShader);
            canvas.drawRect(new Rect(viewWidth - 24 - sliderWidth, 24, viewWidth - 24, viewHeight - 24), gradientPaint);

            if (saturationBitmap != null && !saturationBitmap.isRecycled())
                canvas.drawBitmap(saturationBitmap, viewWidth - 24 - sliderWidth - saturationHalfWidth, sliderPoint.y - saturationHalfHeight, bitmapPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x, y;
        x = event.getX();
        y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (pickerTouched) {
                    pickerTouched = false;
                } else if (sliderTouched) {
                    sliderTouched = false;
                }

                invalidate();
                if (listener != null)
                    notifyListener();

                moveCount = 0;
                saveHsv(fontColorMode);
                return true;
            // ACTION_DOWN has no break and falls through to ACTION_MOVE, so a tap also moves the
            // point under the finger and counts as a move.
            case MotionEvent.ACTION_DOWN:
                // The two hit areas meet at viewWidth - 36 - sliderWidth with strict bounds on
                // both sides, so at most one is true; with viewWidth 600 and sliderWidth 40 both
                // end at x = 524.
                pickerTouched = isInPicker(x, y);
                sliderTouched = isInSlider(x, y);
            case MotionEvent.ACTION_MOVE:
                if (pickerTouched) {
                    movePickerPoint(x, y);
                } else if (sliderTouched) {
                    moveSliderPoint(x, y);
                }

                moveCount++;
                invalidate();
                // Only every fifth move reaches the listener, which limits callbacks during a
                // drag.
                if (listener != null && moveCount % 5 == 0)
                    notifyListener();

                break;
        }

        return true;
    }

    /**
     * Clamps the point into the field rect so that sampling stays on the bitmap.
     */
    private void movePickerPoint(float x, float y) {
        if (x < 24) {
            pickerPoint.x = 24;
        } else if (x > (pickerWidth + 24)) {
            pickerPoint.x = pickerWidth + 24;
        } else {
            pickerPoint.x = x;
        }

        if (y < 24) {
            pickerPoint.y = 24;
        } else if (y > (viewHeight - 24)) {
            pickerPoint.y = viewHeight - 24;
        } else {
            pickerPoint.y = y;
        }
    }

    /**
     * Only y is used by drawing and getHueColor; it is clamped to the track from 24 to viewHeight
     * - 24.
     */
    private void moveSliderPoint(float x, float y) {
        if (x < 24) {
            sliderPoint.x = 24;
        } else if (x > (pickerWidth + 24)) {
            sliderPoint.x = pickerWidth + 24;
        } else {
            sliderPoint.x = x;
        }

        if (y < 24) {
            sliderPoint.y = 24;
        } else if (y > (viewHeight - 24)) {
            sliderPoint.y = viewHeight - 24;
        } else {
            sliderPoint.y = y;
        }
    }

    private boolean isInPicker(float x, float y) {
        if (x > 0 && x < (pickerWidth + 24 + 12)
                && y > 0 && y < viewHeight) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInSlider(float x, float y) {
        if ((viewWidth - 24 - sliderWidth - 12) < x && x < viewWidth &&
                0 < y && y < viewHeight) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a field pickerWidth wide and as tall as the view minus both margins. A horizontal
     * rainbow is combined by SCREEN with a vertical white-to-black gradient, and the result is
     * rotated 180 degrees into a new bitmap. Returns null when a bitmap already exists or creation
     * fails, including on OutOfMemoryError.
     */
    private Bitmap getGradualChangeBitmap() {

        if (gradientBitmap == null) {
            try {
                Paint paint = new Paint();
                paint.setStrokeWidth(1f);
                Bitmap bitmap = Bitmap.createBitmap(pickerWidth, viewHeight - 24 * 2, Bitmap.Config.RGB_565);

                if (bitmap != null && !bitmap.isRecycled()) {
                    Canvas canvas = new Canvas(bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();

                    int[] mColors = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000};

                    Shader shader1 = new LinearGradient(0, height / 2, width, height / 2, mColors, null, Shader.TileMode.REPEAT);
                    Shader shader2 = new LinearGradient(width / 2, height, width / 2, 0, Color.WHITE, 0xff000000, Shader.TileMode.CLAMP);
                    ComposeShader shader3 = new ComposeShader(shader2, shader1, PorterDuff.Mode.SCREEN);

                    paint.setShader(shader3);

                    canvas.drawRect(0, 0, width, height, paint);
                    Matrix matrix = new Matrix();
                    matrix.preRotate(180);
                    Bitmap mIntentBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    bitmap.recycle();

                    return mIntentBitmap;
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void notifyListener() {
        // The slider's offset from the top of its track selects the colour.
        int hueColor = getHueColor(sliderPoint.y - 24);
        listener.onColorChanged(hueColor);
    }

    private void updatePickerColor() {
        if (pickerPoint.x - 24 >= 0 && pickerPoint.y - 24 >= 0) {

            gradientPaint.setColor(getPixelColor(pickerPoint.x - 24, pickerPoint.y - 24));
        }
    }

    private int getPixelColor(float x, float y) {
        if (gradientBitmap == null || gradientBitmap.isRecycled())
            return 0;
        // Coordinates past the right or bottom edge are clamped to the last pixel, which covers a
        // picker resting exactly on the field's far edge.
        int pixelX = (int) x >= gradientBitmap.getWidth() ? gradientBitmap.getWidth() - 1 : (int) x;
        int pixelY = (int) y >= gradientBitmap.getHeight() ? gradientBitmap.getHeight() - 1 : (int) y;
        return gradientBitmap.getPixel(pixelX, pixelY);
    }

    private int getHueColor(float h) {
        int color1, color2;

        // Splits the track into halves: the upper half blends white to the picked colour, the
        // lower half the picked colour to black; with viewHeight 448 each half is 200px, so h =
        // 300 becomes 100 in the lower half, proportion 0.5, halfway to black.
        float everyColorWidth = (viewHeight - 24 * 2.0f) / 2.0f;

        if (h < everyColorWidth) {
            color1 = gradientColors[0];
            color2 = gradientColors[1];
        } else {
            color1 = gradientColors[1];
            color2 = gradientColors[2];
            h = h - everyColorWidth;
        }

        float pro = h / everyColorWidth;

        int a, r, g, b;

        a = interpolate(Color.alpha(color1), Color.alpha(color2), pro);
        r = interpolate(Color.red(color1), Color.red(color2), pro);
        g = interpolate(Color.green(color1), Color.green(color2), pro);
        b = interpolate(Color.blue(color1), Color.blue(color2), pro);

        int resultColor = Color.argb(a, r, g, b);
        return resultColor;
    }

    private int interpolate(int a, int b, float proportion) {
        // Math.round rounds half up, so blending 255 to 0 at 0.5 gives 255 + round(-127.5) = 255 -
        // 127 = 128.
        return (a + Math.round(proportion * (b - a)));
    }

    public void setColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public interface ColorChangeListener {
        void onColorChanged(int color);

        void onHsvChanged(boolean isFontColor, float[] hsv);
    }

    /**
     * Called on every release; stores the current positions for the active mode and passes that
     * same array to the listener.
     */
    private void saveHsv(boolean fontColorMode) {
        if (false == fontColorMode) {
            backgroundHsv[0] = pickerPoint.x;
            backgroundHsv[1] = pickerPoint.y;
            backgroundHsv[2] = sliderPoint.y;
            if (listener != null)
                listener.onHsvChanged(fontColorMode, backgroundHsv);
        } else {
            fontHsv[0] = pickerPoint.x;
            fontHsv[1] = pickerPoint.y;
            fontHsv[2] = sliderPoint.y;
            if (listener != null)
                listener.onHsvChanged(fontColorMode, fontHsv);
        }
    }

    /**
     * Setting slot 0 to -1 marks both modes as unsaved, so the next restoreHsv uses the array it
     * is given.
     */
    public void reset() {
        pickerPoint = new PointF(24, 24);
        sliderPoint = new PointF(24, 24);
        backgroundHsv[0] = -1;
        fontHsv[0] = -1;
        updatePickerColor();
        invalidate();
    }

    /**
     * Positions saved in this view for the mode take precedence over hsv, which is applied only
     * when nothing is saved and it is not all zeros; hsv must hold at least three values, and the
     * slider gradient follows on the next draw.
     */
    public void restoreHsv(boolean fontColorMode, float[] hsv) {
        if (fontColorMode) {
            if (fontHsv == null || fontHsv[0] == -1) {
                if (0 != hsv[0] || 0 != hsv[1] || 0 != hsv[2]) {
                    pickerPoint.x = hsv[0];
                    pickerPoint.y = hsv[1];
                    sliderPoint.y = hsv[2];
                }
            } else {
                pickerPoint.x = fontHsv[0];
                pickerPoint.y = fontHsv[1];
                sliderPoint.y = fontHsv[2];
            }
        } else {
            if (backgroundHsv == null || backgroundHsv[0] == -1) {
                if (0 != hsv[0] || 0 != hsv[1] || 0 != hsv[2]) {
                    pickerPoint.x = hsv[0];
                    pickerPoint.y = hsv[1];
                    sliderPoint.y = hsv[2];
                }
            } else {
                pickerPoint.x = backgroundHsv[0];
                pickerPoint.y = backgroundHsv[1];
                sliderPoint.y = backgroundHsv[2];
            }
        }
        invalidate();
    }

    /**
     * The gradient bitmap is recycled while the two thumb bitmaps are only dereferenced; onDraw's
     * null and isRecycled checks then skip them, but the slider rect is still drawn.
     */
    public void recycleBitmaps() {
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
        }
        if (buttonBitmap != null && !buttonBitmap.isRecycled()) {
            buttonBitmap = null;
        }
        if (saturationBitmap != null && !saturationBitmap.isRecycled()) {
            saturationBitmap = null;
        }
    }

    /**
     * Chooses which saved slot the next release writes to.
     */
    public void setIsFontColor(boolean fontColorMode) {
        this.fontColorMode = fontColorMode;
    }
}
