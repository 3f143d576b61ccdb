/*
 * Lets the user pick a color by dragging a marker over a hue and brightness gradient on the left
 * and a slider along a vertical strip on the right. The strip blends white, the color under the
 * marker, and black. onMeasure builds the gradient bitmap once the size is known. onDraw samples
 * the pixel under the marker to color the strip. Touch events move either the marker or the slider
 * and report the strip color at the slider to the listener. On release the positions are stored in
 * one of two slots, chosen by setIsFontColor, which setColor can restore later.
 */
package com.dev.component.ui.other;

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

import androidx.annotation.Nullable;

import app.resources.DrawableResources;

/**
 * Layout is in pixels with a 24 px margin on every side. The gradient runs from x 24 to 24 +
 * gradientWidth, then comes a 24 px gap, then the strip of hueStripWidth up to viewWidth - 24.
 * Both span y 24 to viewHeight - 24. For example, viewWidth 400 and a strip 20 wide give
 * gradientWidth 400 - 72 - 20 = 308.
 */
public class ColorPickerView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private Bitmap gradualChangeBitmap;
    private Bitmap buttonBitmap;
    private float buttonHalfWidth;
    private Bitmap saturationBitmap;
    private float saturationHalfHeight;
    /**
     * A quarter of the slider bitmap's width, while the strip is half that width, so subtracting
     * this from the strip's left edge centers the slider on the strip.
     */
    private float saturationOffset;
    /**
     * Set in initPaints from the slider bitmap, which runs in every constructor, so it is ready
     * before onMeasure subtracts it.
     */
    private int hueStripWidth;

    private PointF pickerPoint;
    private PointF saturationPoint;

    /**
     * Set on ACTION_DOWN by hit-testing. The two areas meet at one x and neither includes it, so
     * at most one flag is true.
     */
    private boolean draggingGradient;
    private boolean draggingHue;

    private Paint sliderPaint;
    /**
     * Stops for the strip gradient: white at the top, black at the bottom, and index 1 refreshed
     * on every draw from the pixel under the marker.
     */
    private int[] hueColors;
    /**
     * Slot layout is marker x, marker y, slider y, in view pixels, and -1 in index 0 marks the
     * slot as empty. Slot A is written when fontColor is false, slot B when it is true.
     */
    private float[] savedColorA = {-1f, 0f, 0f};
    private float[] savedColorB = {-1f, 0f, 0f};
    private ColorChangedListener colorChangedListener;
    /**
     * Counts down and move events since the last release, so the listener is notified on every
     * fifth one.
     */
    private int touchCount = 0;
    private int gradientWidth; // gradient bitmap width
    private Context context;
    private boolean fontColor;

    /**
     * onSavedColorChanged receives a slot array when the finger lifts, and onColorChanged receives
     * the ARGB color of the strip at the slider.
     */
    public interface ColorChangedListener {
        void onSavedColorChanged(boolean fontColor, float[] hsv);

        void onColorChanged(int color);
    }

    /**
     * Each constructor stores the context before initPaints, because initPaints loads the
     * drawables through it.
     */
    public ColorPickerView(Context context) {
        super(context);
        this.context = context;
        this.initPaints();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initPaints();
    }

    public ColorPickerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever the spec mode. The bitmap is built only while the field is
        // null, so a failed build is retried on the next measure. Later measures still recompute
        // gradientWidth, and onDraw then scales the existing bitmap into the new rectangle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (viewWidth > 0 && viewHeight > 0) {
            gradientWidth = viewWidth - (24 * 3) - hueStripWidth;
            setMeasuredDimension(viewWidth, viewHeight);
            if (gradualChangeBitmap == null) {
                gradualChangeBitmap = getGradualChangeBitmap();
                invalidate();
            }
        }
    }

    /**
     * The strip's middle stop must be refreshed from the marker before the strip gradient is
     * built. Any exception is printed and the frame is left partly drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (gradualChangeBitmap != null && !gradualChangeBitmap.isRecycled()) {
                canvas.drawBitmap(gradualChangeBitmap, null, new Rect(24, 24, 24 + gradientWidth, viewHeight - 24), paint);
            }
            if (buttonBitmap != null && !buttonBitmap.isRecycled()) {
                // Offsets by half the button width on both axes so the bitmap is centered on the
                // marker point.
                canvas.drawBitmap(buttonBitmap, pickerPoint.x - buttonHalfWidth, pickerPoint.y - buttonHalfWidth, paint);
            }
            updateSliderColor();
            hueColors[1] = sliderPaint.getColor();
            // The gradient runs down the strip's center line from its top to its bottom edge,
            // which matches the rectangle drawn next.
            LinearGradient hueGradient = new LinearGradient(viewWidth - 24 - hueStripWidth / 2, 24 * 1.0f, viewWidth - 24 - hueStripWidth / 2, viewHeight - 24, hueColors, null, Shader.TileMode.MIRROR);
            sliderPaint.setShader(hueGradient);
            canvas.drawRect(new Rect(viewWidth - 24 - hueStripWidth,
                    24, viewWidth - 24, viewHeight - 24), sliderPaint);

            if (saturationBitmap != null && !saturationBitmap.isRecycled()) {
                // For example, a slider bitmap 40 wide makes the strip 20 and the offset 10, so
                // the slider spans from 10 px left of the strip to 30 px right of its left edge.
                // It is centered vertically on the slider's y.
                canvas.drawBitmap(saturationBitmap, viewWidth - 24 - hueStripWidth - saturationOffset, saturationPoint.y - saturationHalfHeight, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the step, so 0 to 255 at proportion 0.5 gives 0 + round(127.5) = 128.
     */
    private int interpolate(int a, int b, float proportion) {
        return (a + Math.round(proportion * (b - a)));
    }

    /**
     * Subtracting the margin turns view coordinates into bitmap coordinates. Negative results,
     * which setColor can produce, are skipped, and the previous slider color is kept.
     */
    private void updateSliderColor() {
        if (pickerPoint.x - 24 >= 0 && pickerPoint.y - 24 >= 0) {
            sliderPaint.setColor(getPixelColor(pickerPoint.x - 24, pickerPoint.y - 24));
        }
    }

    /**
     * Reads the slider's offset inside the strip. The middle stop comes from hueColors[1], which
     * only onDraw refreshes. Callers check that the listener is non-null first.
     */
    private void notifyColorChanged() {
        int color = getHueColor(saturationPoint.y - 24);
        colorChangedListener.onColorChanged(color);
    }

    /**
     * Puts the marker and slider at the top-left corner of their areas and empties both slots.
     */
    public void reset() {
        pickerPoint = new PointF(24, 24);
        saturationPoint = new PointF(24, 24);
        savedColorA[0] = -1f;
        savedColorB[0] = -1f;
        updateSliderColor();
        invalidate();
    }

    /**
     * A filled slot for the chosen kind wins over the caller's array. Otherwise the array, laid
     * out like a slot, is applied unless all three values are zero, in which case the points stay
     * as they are. Values are not clamped, and the listener is not notified.
     */
    public void setColor(boolean fontColor, float[] saveColor) {
        if (fontColor) {
            if (savedColorB != null && savedColorB[0] != -1) {
                pickerPoint.x = savedColorB[0];
                pickerPoint.y = savedColorB[1];
                saturationPoint.y = savedColorB[2];
            } else {
                if (0 != saveColor[0] || 0 != saveColor[1] || 0 != saveColor[2]) {
                    pickerPoint.x = saveColor[0];
                    pickerPoint.y = saveColor[1];
                    saturationPoint.y = saveColor[2];
                }
            }
        } else {
            if (savedColorA != null && savedColorA[0] != -1) {
                pickerPoint.x = savedColorA[0];
                pickerPoint.y = savedColorA[1];
                saturationPoint.y = savedColorA[2];
            } else {
                if (0 != saveColor[0] || 0 != saveColor[1] || 0 != saveColor[2]) {
                    pickerPoint.x = saveColor[0];
                    pickerPoint.y = saveColor[1];
                    saturationPoint.y = saveColor[2];
                }
            }
        }
        invalidate();
    }

    /**
     * For example, gradientWidth 308 and viewHeight 400 move a touch at (500, 10) to (332, 24).
     */
    private void clampPickerPoint(float x, float y) {
        if (x < 24) {
            pickerPoint.x = 24;
        } else if (x > 24 + gradientWidth) {
            pickerPoint.x = 24 + gradientWidth;
        } else {
            pickerPoint.x = x;
        }
        if (y < 24) {
            pickerPoint.y = 24;
        } else if (y > viewHeight - 24) {
            pickerPoint.y = viewHeight - 24;
        } else {
            pickerPoint.y = y;
        }
    }

    /**
     * Keeps y within the strip's vertical range, 24 to viewHeight - 24.
     */
    private void clampSaturationPoint(float x, float y) {
        if (x < 24) {
            saturationPoint.x = 24;
        } else if (x > 24 + gradientWidth) {
            saturationPoint.x = 24 + gradientWidth;
        } else {
            saturationPoint.x = x;
        }
        if (y < 24) {
            saturationPoint.y = 24;
        } else if (y > viewHeight - 24) {
            saturationPoint.y = viewHeight - 24;
        } else {
            saturationPoint.y = y;
        }
    }

    /**
     * Coordinates are truncated and capped at the last column and row. The marker can reach
     * exactly 24 + gradientWidth, which maps to the bitmap width, one past the end. Without a
     * usable bitmap it returns 0.
     */
    private int getPixelColor(float x, float y) {
        if (gradualChangeBitmap != null && !gradualChangeBitmap.isRecycled()) {
            int newX = (int) x;
            int newY = (int) y;
            if (newX >= gradualChangeBitmap.getWidth()) {
                newX = gradualChangeBitmap.getWidth() - 1;
            }

            if (newY >= gradualChangeBitmap.getHeight()) {
                newY = gradualChangeBitmap.getHeight() - 1;
            }
            return gradualChangeBitmap.getPixel(newX, newY);
        } else {
            return 0;
        }
    }

    /**
     * The upper half of the strip blends stop 0 into stop 1, and the lower half blends stop 1 into
     * stop 2 after rebasing the offset. For example, with viewHeight 448, halfLength is 200, and
     * offset 250 becomes 50, a proportion of 0.25 from the marker color toward black, so a red
     * channel of 200 becomes 150.
     */
    private int getHueColor(float offsetY) {
        float halfLength = (viewHeight - 24 * 2) / 2.0f;
        int colorOne, colorTwo;
        if (offsetY < halfLength) {
            colorOne = hueColors[0];
            colorTwo = hueColors[1];
        } else {
            colorOne = hueColors[1];
            colorTwo = hueColors[2];
            offsetY = offsetY - halfLength;
        }
        float proportion = offsetY / halfLength;
        // Each channel is interpolated separately and passed to Color.argb in alpha, red, green,
        // blue order.
        int r = interpolate(Color.alpha(colorOne), Color.alpha(colorTwo), proportion);
        int g = interpolate(Color.red(colorOne), Color.red(colorTwo), proportion);
        int b = interpolate(Color.green(colorOne), Color.green(colorTwo), proportion);
        int a = interpolate(Color.blue(colorOne), Color.blue(colorTwo), proportion);
        return Color.argb(r, g, b, a);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            // The target is chosen once per press. A press outside both areas moves nothing, but
            // it still counts toward notifications.
            case MotionEvent.ACTION_DOWN:
                draggingGradient = isInGradientArea(touchX, touchY);
                draggingHue = isInHueStrip(touchX, touchY);
                // fall through: a press is handled like a move
            case MotionEvent.ACTION_MOVE:
                if (draggingGradient) {
                    clampPickerPoint(touchX, touchY);
                } else if (draggingHue) {
                    clampSaturationPoint(touchX, touchY);
                }
                // Notifies on the 5th, 10th and later counted events to limit listener calls while
                // dragging.
                touchCount++;
                invalidate();
                if ((colorChangedListener != null) && (touchCount % 5 == 0)) { // every 5 count notify once
                    notifyColorChanged();
                }
                break;
            // Release does not move anything. It sends a final color, resets the counter and saves
            // the positions whichever area was touched.
            case MotionEvent.ACTION_UP:
                if (draggingGradient) {
                    draggingGradient = false;
                } else if (draggingHue) {
                    draggingHue = false;
                }
                invalidate();
                if (colorChangedListener != null) {
                    notifyColorChanged();
                }
                touchCount = 0;
                dispatchSavedColor(fontColor);
                break;
        }
        return true;
    }

    private boolean isInGradientArea(float x, float y) {
        // Reaches 12 px past the gradient's right edge, half the gap, and the margins. With
        // viewWidth 400 and a strip 20 wide, the gradient takes x < 344 and the strip takes x >
        // 344.
        return (x > 0 && x < 24 + gradientWidth + 12) && (y > 0 && y < viewHeight);
    }

    private boolean isInHueStrip(float x, float y) {
        return (viewWidth - 24 - hueStripWidth - 12 < x && x < viewWidth) && (0 < y && y < viewHeight);
    }

    /**
     * Only the generated bitmap is recycled; the drawable bitmaps are just dereferenced. The
     * recycled field stays non-null, so onMeasure will not rebuild it, and onDraw and
     * getPixelColor skip it.
     */
    public void recycleBitmaps() {
        if (gradualChangeBitmap != null && !gradualChangeBitmap.isRecycled()) {
            gradualChangeBitmap.recycle();
        }
        if (buttonBitmap != null && !buttonBitmap.isRecycled()) {
            buttonBitmap = null;
        }

        if (saturationBitmap != null && !saturationBitmap.isRecycled()) {
            saturationBitmap = null;
        }
    }

    /**
     * Stops 0 and 2 are fixed here, and stop 1 is filled during drawing.
     */
    private void initPaints() {
        sliderPaint = new Paint();
        sliderPaint.setStyle(Paint.Style.FILL);
        sliderPaint.setStrokeWidth(1);
        sliderPaint.setColor(Color.RED);
        hueColors = new int[3];
        hueColors[0] = Color.WHITE;
        hueColors[2] = Color.BLACK;

        paint = new Paint();
        // Requires the Context stored by the constructors. The drawables must be bitmap drawables
        // or the cast fails.
        BitmapDrawable buttonDrawable = (BitmapDrawable) context.getResources().getDrawable(DrawableResources.color_pickerview_button);
        BitmapDrawable saturationDrawable = (BitmapDrawable) context.getResources().getDrawable(DrawableResources.color_pickerview_saturation);
        buttonBitmap = buttonDrawable.getBitmap();
        // Integer division happens before widening, so a 41 px button gives 20.
        buttonHalfWidth = (buttonBitmap.getWidth() / 2);

        pickerPoint = new PointF(24f, 24f);
        saturationPoint = new PointF(24, 24);
        saturationBitmap = saturationDrawable.getBitmap();
        saturationHalfHeight = saturationBitmap.getHeight() / 2;
        saturationOffset = saturationBitmap.getWidth() / 4;
        hueStripWidth = saturationBitmap.getWidth() / 2;
    }

    /**
     * Returns null if the field is already set or if creation throws, for example when
     * gradientWidth is not positive or memory runs out.
     */
    private Bitmap getGradualChangeBitmap() {
        Bitmap result = null;
        if (gradualChangeBitmap == null) {
            try {
                Paint paint = new Paint();
                paint.setStrokeWidth(1F);
                // The height excludes the top and bottom margins, and RGB_565 stores no alpha.
                Bitmap temp = Bitmap.createBitmap(gradientWidth, viewHeight - 24 * 2, Bitmap.Config.RGB_565);
                if (temp != null && !temp.isRecycled()) {
                    Canvas canvas = new Canvas(temp);
                    int width = temp.getWidth();
                    int height = temp.getHeight();
                    int[] colors = new int[7];
                    colors[0] = 0xFFFF0000;
                    colors[1] = 0xFFFFFF00;
                    colors[2] = 0xFF00FF00;
                    colors[3] = 0xFF00FFFF;
                    colors[4] = 0xFF0000FF;
                    colors[5] = 0xFFFF00FF;
                    colors[6] = 0xFFFF0000;


                    // Seven evenly spaced stops with the same first and last color, so the hues
                    // wrap across the width.
                    LinearGradient linearGradientOne = new LinearGradient(0, height / 2, width, height / 2, colors, null, Shader.TileMode.REPEAT);
                    LinearGradient linearGradientTwo =
                            new LinearGradient(width / 2, height, width / 2, 0, 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
                    // SCREEN with white yields white and with black leaves the hue unchanged.
                    // Before rotation the top rows are pure hues and the bottom rows are white.
                    ComposeShader shader = new ComposeShader(linearGradientTwo, linearGradientOne, PorterDuff.Mode.SCREEN);
                    paint.setShader(shader);
                    canvas.drawRect(0, 0, width, height, paint);
                    Matrix matrix = new Matrix();
                    // A 180 degree rotation flips both axes, so white ends up at the top and the
                    // hue order runs right to left.
                    matrix.preRotate(180);
                    result = Bitmap.createBitmap(temp, 0, 0, width, height, matrix, true);
                    temp.recycle();
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Saves the picker and slider positions for the edited color and reports them.
     *
     * @param isFontBtn whether the font color is being edited
     */
    private void dispatchSavedColor(boolean isFontBtn) {
        // The listener gets the field array itself, so a later release overwrites what it holds.
        if (!isFontBtn) {
            savedColorA[0] = pickerPoint.x;
            savedColorA[1] = pickerPoint.y;
            savedColorA[2] = saturationPoint.y;
            if (colorChangedListener != null) {
                colorChangedListener.onSavedColorChanged(isFontBtn, savedColorA);
            }
        } else {
            savedColorB[0] = pickerPoint.x;
            savedColorB[1] = pickerPoint.y;
            savedColorB[2] = saturationPoint.y;
            if (colorChangedListener != null) {
                colorChangedListener.onSavedColorChanged(isFontBtn, savedColorB);
            }
        }
    }

    public void setColorChangedListener(ColorChangedListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }

    /**
     * Only decides which slot the next release writes; setColor takes its own flag.
     */
    public void setIsFontColor(boolean fontColor) {
        this.fontColor = fontColor;
    }
}
