package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

/**
 * The layout params that every child of VariablePredicateLayout carries: the gaps in pixels after
 * the child on its line and below its line.
 */
public class ImageLayoutParams extends ViewGroup.LayoutParams {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public ImageLayoutParams(int horizontalSpacing, int verticalSpacing) {
        super(0, 0);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }
}
