package com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.ywpager;

import android.content.Context;
import android.view.View;

/**
 * A row of pages whose centred page is shown whole and whose neighbours shrink and fade with
 * their distance from the centre, down to the scale factor and the alpha factor at one page
 * away and beyond.
 */
public class YWCarouselLayoutManager extends YWViewPagerLayoutManager {

    private float scaleFactor = 1f;
    private float alphaFactor = 1f;

    public YWCarouselLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    /** Scale of a page one page or more away from the centre (1: no shrinking). */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        requestLayout();
    }

    /** Alpha of a page one page or more away from the centre (1: no fading). */
    public void setAlphaFactor(float alphaFactor) {
        this.alphaFactor = alphaFactor;
        requestLayout();
    }

    @Override
    protected void transformItem(View view, float distance) {
        float away = Math.min(1f, Math.abs(distance));
        float scale = 1f - (1f - scaleFactor) * away;
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1f - (1f - alphaFactor) * away);
        applyCalculator(view, distance, scale);
    }
}
