/*
 * An image view that, when enabled, rewrites its measured size so that one side follows the other
 * by aspectRatio. The ratio, the on/off flag and the dominant side come from XML attributes, and
 * their setters request a new layout. Measurement runs super first, then derives the non-dominant
 * side from the dominant one.
 */
package com.qd.ui.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.StyleableRes;

public class QDUIAspectRatioImageView extends ShapeableImageView {

    /**
     * A multiplier on the dominant side: height = width × ratio when width dominates, and width =
     * height × ratio when height dominates.
     */
    private float aspectRatio;
    private boolean aspectRatioEnabled;
    private int dominantMeasurement;

    public QDUIAspectRatioImageView(Context context) {
        this(context, null);
    }

    public QDUIAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(78349);
        TypedArray a =
                context.obtainStyledAttributes(attrs, StyleableRes.QDUIAspectRatioImageView);
        // Defaults: ratio 1, disabled, width dominant (0).
        aspectRatio = a.getFloat(StyleableRes.QDUIAspectRatioImageView_aspectRatio, 1);
        aspectRatioEnabled =
                a.getBoolean(StyleableRes.QDUIAspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(StyleableRes.QDUIAspectRatioImageView_dominantMeasurement, 0);
        a.recycle();
        AppMethodBeat.o(78349);
    }

    /**
     * 获取定义的宽Ｘ高的比例值ｒ
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(78367);
        // super runs first so the dominant side's measured size exists. The other side's measured
        // value is then replaced without regard to its spec, e.g. width 300 with ratio 1.5 gives
        // height 450.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!aspectRatioEnabled) {
            AppMethodBeat.o(78367);
            return;
        }

        int newWidth;
        int newHeight;
        // 1: height is dominant, 0: width is dominant
        switch (dominantMeasurement) {
            case 1:
                newHeight = getMeasuredHeight();
                newWidth = (int) (newHeight * aspectRatio);
                break;
            case 0:
                newWidth = getMeasuredWidth();
                newHeight = (int) (newWidth * aspectRatio);
                break;
            // Only an XML value other than 0 or 1 can reach this, since setDominantMeasurement
            // rejects such values; it throws at measure time, not at construction.
            default:
                AppMethodBeat.o(78367);
                throw new IllegalStateException(
                        "Unknown measurement with ID " + dominantMeasurement);

        }

        setMeasuredDimension(newWidth, newHeight);
        AppMethodBeat.o(78367);
    }

    public void setAspectRatio(float aspectRatio) {
        AppMethodBeat.i(78372);
        this.aspectRatio = aspectRatio;

        // Layout is requested only when enabled, because otherwise the ratio has no effect on
        // measurement.
        if (aspectRatioEnabled) {
            requestLayout();
        }
        AppMethodBeat.o(78372);
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        AppMethodBeat.i(78378);
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
        AppMethodBeat.o(78378);
    }

    public void setDominantMeasurement(int dominantMeasurement) {
        AppMethodBeat.i(78389);
        // Rejects anything but 0 (width) or 1 (height) before it is stored, so onMeasure's default
        // branch cannot be reached through this setter.
        if (dominantMeasurement != 1
                && dominantMeasurement != 0) {
            IllegalArgumentException exception = new IllegalArgumentException("Invalid measurement type.");
            AppMethodBeat.o(78389);
            throw exception;
        }

        this.dominantMeasurement = dominantMeasurement;
        requestLayout();
        AppMethodBeat.o(78389);
    }
}
