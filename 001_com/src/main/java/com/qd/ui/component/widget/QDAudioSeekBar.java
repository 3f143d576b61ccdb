/*
 * A seek bar that draws a rounded bubble holding the progress text at the thumb's position, and
 * keeps the stored progress inside an inset so the bubble stays within the view. Progress seen by
 * callers (0..max) is squeezed into [thumbInset, max - thumbInset] by setProgressInternal and
 * mapped back by getProgress, and thumbInset is recomputed in onSizeChanged from the bubble and
 * view widths. The internal change listener remaps user drags and sets tracking so outside
 * setProgress calls are ignored during a drag. It forwards start and stop to the optional
 * OnAudioSeekBarChangeListener, which can also supply the label text.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

import app.resources.AttrResources;
import app.resources.ColorResources;
import app.resources.ResourceHub;

public class QDAudioSeekBar extends AppCompatSeekBar {

    private Context context;

    private Paint textPaint;

    private final Rect textBounds = new Rect();

    private final int bubbleWidth = dpToPx(66);

    /**
     * Equal to bubbleWidth, so the (bubbleHeight - bubbleWidth) / 2 term in onDraw is 0.
     */
    private final int bubbleHeight = dpToPx(66);

    private Paint backgroundPaint;

    private OnAudioSeekBarChangeListener audioSeekBarListener;

    /**
     * Measured in progress units, not pixels; it stays 0 until the first onSizeChanged, so before
     * layout progress maps one to one.
     */
    private int thumbInset;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while true, the public
     * setProgress is ignored.
     */
    private boolean tracking = false;

    public QDAudioSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrResources.seekBarStyle);

    }

    public QDAudioSeekBar(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(84431);
        this.context = context;
        initPaints();
        AppMethodBeat.o(84431);
    }

    /**
     * Reused on every draw so onDraw does not allocate a rectangle each frame.
     */
    RectF bubbleRect = new RectF();

    public interface OnAudioSeekBarChangeListener {
        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        /**
         * Gets the public progress and an x estimate of the thumb; a null or empty result falls
         * back to the default "N%" label.
         */
        String formatProgressText(SeekBar seekBar, int progress, float seekBarX);
    }

    /**
     * Maps public progress into the inset range. Example: max 100, thumbInset 10 and progress 50
     * give f = 0.5 and (100 - 20) × 0.5 + 10 = 50; progress 0 stores 10, and progress 100 stores
     * 90.
     */
    private void setProgressInternal(int progress) {
        AppMethodBeat.i(84460);
        float f = progress * 1.0f / getMax();
        super.setProgress((int) ((getMax() - thumbInset * 2) * f) + thumbInset);
        AppMethodBeat.o(84460);
    }

    private void initPaints() {
        AppMethodBeat.i(84453);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ResourceHub.getColorValueFor(getContext(), ColorResources.surface_gray_900));
        // If the font asset cannot be loaded, the exception is dropped and the paint keeps its
        // default typeface.
        try {
            textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                    "fonts/IxlefenFont_Regular.ttf"));
        } catch (Exception e) {

        }
        textPaint.setTextSize(dpToPx(10));

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        // Bubble colour depends on ResourceHub.isFeatureEnabled: gray_800 when it is on, bw_white
        // when it is off.
        if(ResourceHub.isFeatureEnabled()){
            backgroundPaint.setColor(getResources().getColor(ColorResources.gray_800));
        }else{
            backgroundPaint.setColor(getResources().getColor(ColorResources.bw_white));
        }
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(dpToPx(0.5f));
        backgroundPaint.setShadowLayer(5.0f, 2.0f, 2.0f, getResources().getColor(ColorResources.black_alpha_8));
        // The 4dp side padding matches the dpToPx(4) added to the inset in onSizeChanged.
        setPadding(dpToPx(4), 0, dpToPx(4), 0);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                AppMethodBeat.i(89311);
                // Only user drags are remapped. super.setProgress calls back here with fromUser
                // false, so the remap does not recurse.
                if (fromUser) {
                    setProgressInternal(progress);
                }
                AppMethodBeat.o(89311);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(89317);
                tracking = true;
                if (audioSeekBarListener != null) {
                    audioSeekBarListener.onStartTrackingTouch(seekBar);
                }
                AppMethodBeat.o(89317);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                AppMethodBeat.i(89322);
                tracking = false;
                if (audioSeekBarListener != null) {
                    audioSeekBarListener.onStopTrackingTouch(seekBar);
                }
                // Reports the seek bar to the click tracker after each drag ends, whether or not a
                // listener is set.
                AppClickTracker.trackView(seekBar);
                AppMethodBeat.o(89322);
            }
        });
        AppMethodBeat.o(84453);
    }

    public int dpToPx(float dp) {
        AppMethodBeat.i(84532);
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        AppMethodBeat.o(84532);
        return px;
    }

    @Override
    public synchronized int getProgress() {
        AppMethodBeat.i(84524);
        int progress = super.getProgress() - thumbInset;
        if (progress < 0) {
            progress = 0;
        }

        if (progress > (getMax() - thumbInset * 2)) {
            progress = (getMax() - thumbInset * 2);
        }
        double progressPercentage = progress * 1.0 / (getMax() -
                (thumbInset * 2));
        int result = (int) (progressPercentage * getMax());
        AppMethodBeat.o(84524);
        return result;
    }

    public int getThumbWidth() {
        AppMethodBeat.i(84534);
        // Bubble width plus 8dp on each side, i.e. 66 + 16 = 82dp in pixels.
        int size = bubbleWidth + dpToPx(8) * 2;
        AppMethodBeat.o(84534);
        return size;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        AppMethodBeat.i(84514);
        super.onDraw(canvas);
        // Uses the public progress, so the bubble moves over the full 0..max range even though the
        // stored value is inset.
        float percentage = ((float) getProgress()) / getMax();

        String stringToShow = getProgress() + "%";
        if (audioSeekBarListener != null) {
            // With the middle term 0, this reduces to percentage × (width - bubbleWidth), i.e. the
            // left edge of a bubble-wide slot sliding across the view.
            float thumbCentreLoc = (getWidth() * percentage) -
                    ((bubbleHeight - bubbleWidth) / 2) - (bubbleWidth * percentage);
            String string = audioSeekBarListener.formatProgressText(this,
                    getProgress(), thumbCentreLoc);
            if (!TextUtils.isEmpty(string)) {
                stringToShow = string;
            }
        }

        textPaint.getTextBounds(stringToShow, 0, stringToShow.length(),
                textBounds);
        // Centres the text in a bubble-wide slot whose left edge moves from 0 at 0% to width -
        // bubbleWidth at 100%; (bubbleWidth - textWidth) / 2 is integer division.
        float drawX = (bubbleWidth - textBounds.width())
                / 2 - (bubbleWidth * percentage);
        drawX = getWidth() * percentage + drawX;
        // Baseline at the vertical centre plus half the text height, then drawn 2dp higher.
        float drawY = getHeight() / 2.0f + (textBounds.height() / 2.0f);

        // The bubble reaches 8dp past the text on each side, spans from the top, and ends 8dp
        // above the bottom.
        bubbleRect.left = drawX - dpToPx(8);
        bubbleRect.top = 0;
        bubbleRect.bottom = getHeight() - dpToPx(8);
        bubbleRect.right = drawX + textBounds.width() + dpToPx(8);
        canvas.drawRoundRect(bubbleRect, dpToPx(9), dpToPx(9),
                backgroundPaint);

        canvas.drawText(stringToShow, drawX, (drawY -
                dpToPx(2)), textPaint);
        AppMethodBeat.o(84514);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        AppMethodBeat.i(84529);
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the bubble plus the 4dp padding, as a share of the width, converted to progress
        // units. Example: w 1000px, bubble 198px, 4dp = 12px and max 100 give (99 + 12) / 1000 ×
        // 100 = 11.1, so the inset is 11.
        thumbInset = (int) ((bubbleWidth / 2 + dpToPx(4)) * 1.0f / w * getMax());
        AppMethodBeat.o(84529);
    }

    public void setOnAudioSeekBarChangeListener(
            OnAudioSeekBarChangeListener onAudioSeekBarChangeListener) {
        this.audioSeekBarListener = onAudioSeekBarChangeListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        AppMethodBeat.i(84467);
        // Ignored during a drag so that outside updates do not pull the thumb away from the user's
        // finger.
        if (tracking) {
            AppMethodBeat.o(84467);
            return;
        }
        setProgressInternal(progress);
        AppMethodBeat.o(84467);
    }
}
