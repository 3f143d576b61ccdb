/*
 * Replaces a run of text with the same characters painted through a linear gradient. getSize
 * measures the run and stores the width in textWidth, and draw uses it as the length of a
 * horizontal gradient, so the layout must measure before it draws. Direction 0 runs the gradient
 * left to right, 1 runs it top to bottom over the font height, and any other value draws no
 * gradient.
 */
package com.jaltelio.richtext.span;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class GradientTextSpan extends ReplacementSpan {

    private int startColor;
    private int endColor;
    /**
     * When non-null, this is used in place of startColor and endColor, with the colors spread
     * evenly because positions are null.
     */
    private int[] gradientColors;
    private int direction = 0;
    /**
     * When true, the text is first drawn with the plain paint and the gradient copy is drawn over
     * it.
     */
    private boolean drawPlain = true;

    //设置该span的宽度
    private int textWidth;

    public GradientTextSpan(int startColor, int endColor, int direction, boolean drawPlain) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.direction = direction;
        this.drawPlain = drawPlain;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        AppMethodBeat.i(122396);
        LinearGradient linearGradient = null;
        if (direction == 0) {
            if (gradientColors != null) {
                linearGradient = new LinearGradient(0, 0, textWidth, 0, gradientColors, null, Shader.TileMode.REPEAT);
            } else {
                linearGradient = new LinearGradient(0, 0, textWidth, 0, startColor, endColor, Shader.TileMode.REPEAT);
            }
        } else if (direction == 1) {
            if (gradientColors != null) {
                linearGradient = new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), gradientColors, null, Shader.TileMode.REPEAT);
            } else {
                linearGradient = new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), startColor, endColor, Shader.TileMode.REPEAT);
            }
        }

        if (drawPlain) {
            canvas.drawText(text, start, end, x, y, paint);
        }

        if (null != linearGradient) {
            //复制画笔
            Paint paint1 = new Paint(paint);
            paint1.setShader(linearGradient);
            canvas.drawText(text, start, end, x, y, paint1);
        }

        AppMethodBeat.o(122396);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        AppMethodBeat.i(122389);
        textWidth = (int) paint.measureText(text, start, end);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Copying the paint's own metrics keeps the line height the same as it would be for
        // unreplaced text.
        if (fm != null) {
            fm.top = fontMetricsInt.top;
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.bottom = fontMetricsInt.bottom;
        }
        int i = textWidth;
        AppMethodBeat.o(122389);
        return i;
    }
}
