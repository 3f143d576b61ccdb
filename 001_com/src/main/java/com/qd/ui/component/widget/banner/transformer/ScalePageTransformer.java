package com.qd.ui.component.widget.banner.transformer;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner's page scaling for a {@link ViewPager}: neighbouring pages shrink to the given scale
 * while the centred page stays at full size, as in the ViewPager2 banner's transformer.
 */
public class ScalePageTransformer extends com.qd.ui.component.widget.bannner2.transformer.ScalePageTransformer
        implements ViewPager.PageTransformer {

    public ScalePageTransformer(float scale) {
        super(scale);
    }
}
