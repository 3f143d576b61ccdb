/*
 * Scales ViewPager2 pages by their offset from the centre. The centred page is drawn at full size,
 * and pages one or more widths away shrink to scale. The horizontal pivot moves so that a
 * shrinking page hugs the edge that faces the centre.
 */
package com.qd.ui.component.widget.bannner2.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScalePageTransformer implements ViewPager2.PageTransformer {
    /**
     * Smallest scale factor, applied to pages at or beyond one page width from the centre; a value
     * of 1 turns the effect off.
     */
    private float scale = 0.85f;

    public ScalePageTransformer() {
    }

    public ScalePageTransformer(float scale) {
        this.scale = scale;
    }


    @Override
    public void transformPage(@NonNull View page, float position) {
        AppMethodBeat.i(106572);
        int pageWidth = page.getWidth();
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(pageWidth / 2);  //X缩小，缩小中心点在中间

        //position<-1，page在左侧屏幕外
        //position=0，page完全显示，缩放到最大
        //position>1，page在右侧屏幕外
        if (position < -1) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // Grows linearly from scale at -1 to 1 at 0. With 0.85 and position -0.5, the
                // factor is 0.925 and the pivot sits at 0.75 of the width.
                float scaleFactor = scale + (1 + position) * (1 - scale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(pageWidth * (0.5f + -position * 0.5f));
            } else {
                float scaleFactor = scale + (1 - position) * (1 - scale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // Mirror of the left case: at 0.5 the factor is again 0.925 and the pivot sits at
                // 0.25 of the width, reaching the left edge at 1.
                page.setPivotX(pageWidth * (0.5f * (1 - position)));
            }
        } else {
            page.setPivotX(0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        AppMethodBeat.o(106572);
    }
}
