/*
 * Shows an image stretched to its bounds, with the height worked out from the drawable's aspect
 * ratio at the offered width, so the image fills the width without distortion.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.util.AttributeSet;

public class QDScaleImageView extends QDImageView {
    public QDScaleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public QDScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public QDScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getDrawable() != null) {
            final float intrinsicWidth = getDrawable().getIntrinsicWidth();
            final float intrinsicHeight = getDrawable().getIntrinsicHeight();
            // Both sizes come straight from the specs, ignoring their modes. A 200×100 drawable at
            // width 300 gives (int)(100 / 200 × 300) = 150; a drawable reporting -1 for either
            // size keeps the spec height.
            if (intrinsicWidth != -1.0F && intrinsicHeight != -1.0F) {
                height = (int)(intrinsicHeight / intrinsicWidth * width);
            }
        }

        setMeasuredDimension(width, height);
    }


}
