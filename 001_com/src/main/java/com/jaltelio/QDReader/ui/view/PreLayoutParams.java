package com.jaltelio.QDReader.ui.view;

import android.view.ViewGroup;

/**
 * Layout params of a PreLayoutView child: the gaps the flow layout leaves after the child on its
 * row (horizontalMargin) and below its row (verticalMargin), in pixels.
 */
public class PreLayoutParams extends ViewGroup.LayoutParams {
    public final int horizontalMargin;
    public final int verticalMargin;

    public PreLayoutParams(int horizontalMargin, int verticalMargin) {
        super(0, 0);
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }
}
