/*
 * Gives a text line's height as the paint's descent minus its ascent, scaled by the static
 * lineSpacing multiplier that every caller shares.
 */
package com.ixlefen.readercore.reader.metrics;

import android.graphics.Paint;

/**
 *
 * 行距相关尺寸计算器
 */
public class TextLineMetrics {

    public static float lineSpacing = 1.4f;

    /**
     * With ascent -20 and descent 5, the raw height is 25 and the result is 25 × 1.4 = 35.
     */
    public static float getLineHeight(Paint textPaint) {
        float originalLineHeight = textPaint.descent()  - textPaint.ascent();
        return originalLineHeight * lineSpacing;
    }
}
