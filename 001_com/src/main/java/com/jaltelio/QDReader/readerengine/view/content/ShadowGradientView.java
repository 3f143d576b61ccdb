/*
 * Paints a two-color linear gradient over a fixed width-by-height area given at construction.
 * initGradient picks the direction and the color order once. onDraw re-applies the bounds and
 * draws on every pass. releaseDrawable detaches the drawable's callback when the view is done with
 * it.
 */
package com.jaltelio.QDReader.readerengine.view.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ShadowGradientView extends View {
    private GradientDrawable gradientDrawable;
    private int[] gradientColors;
    private int height;
    private int width;

    public ShadowGradientView(Context context, int width, int height, boolean vertical) {
        super(context);
        AppMethodBeat.i(87234);
        this.width = width;
        this.height = height;
        initGradient(vertical);
        AppMethodBeat.o(87234);
    }

    private void initGradient(boolean vertical) {
        AppMethodBeat.i(87244);
        // Both directions use the same two colors. Vertical runs from -2146365167 at the top to
        // 1118481 at the bottom. Horizontal runs right to left starting from 1118481, so
        // -2146365167 ends up on the left edge.
        if (vertical) {
            this.gradientColors = new int[]{-2146365167, 1118481};
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, this.gradientColors);
        } else {
            this.gradientColors = new int[]{1118481, -2146365167};
            this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, this.gradientColors);
        }
        // 0 is GradientDrawable.LINEAR_GRADIENT.
        this.gradientDrawable.setGradientType(0);
        AppMethodBeat.o(87244);
    }

    public void releaseDrawable() {
        AppMethodBeat.i(87256);
        GradientDrawable gradientDrawable = this.gradientDrawable;
        if (gradientDrawable != null) {
            gradientDrawable.setCallback(null);
        }
        AppMethodBeat.o(87256);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(87252);
        super.onDraw(canvas);
        // The bounds come from the sizes passed to the constructor, not from the measured view
        // size, so the gradient does not follow later layout changes.
        Rect rect = new Rect(0, 0, this.width, this.height);
        this.gradientDrawable.setBounds(rect);
        this.gradientDrawable.draw(canvas);
        AppMethodBeat.o(87252);
    }
}
