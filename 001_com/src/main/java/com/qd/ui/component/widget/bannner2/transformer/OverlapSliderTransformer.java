package com.qd.ui.component.widget.bannner2.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages beside the centred one shrink towards minScale and slide in behind it, so that only
 * margin px of them shows past its edge; they turn by rotation degrees per page of distance and
 * fade towards sideAlpha. The orientation is the pager's (ViewPager2.ORIENTATION_*).
 */
public class OverlapSliderTransformer implements ViewPager2.PageTransformer {

    private final int orientation;
    private final float minScale;
    private final float rotation;
    private final float sideAlpha;
    private final int margin;

    public OverlapSliderTransformer(int orientation, float minScale, float rotation, float sideAlpha, int margin) {
        this.orientation = orientation;
        this.minScale = minScale;
        this.rotation = rotation;
        this.sideAlpha = sideAlpha;
        this.margin = margin;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - sideAlpha) * distance);
        page.setRotation(rotation * position);
        // Moves a side page towards the centre by the room its shrinking frees and by the part of
        // it that is to hide behind the current page.
        boolean vertical = orientation == ViewPager2.ORIENTATION_VERTICAL;
        float size = vertical ? page.getHeight() : page.getWidth();
        float shift = -position * (size * (1f - scale) / 2f + Math.max(0f, size * scale - margin) * distance);
        if (vertical) {
            page.setTranslationY(shift);
            page.setTranslationX(0f);
        } else {
            page.setTranslationX(shift);
            page.setTranslationY(0f);
        }
        // The page nearest the centre is drawn on top.
        page.setTranslationZ(-Math.abs(position));
    }
}
