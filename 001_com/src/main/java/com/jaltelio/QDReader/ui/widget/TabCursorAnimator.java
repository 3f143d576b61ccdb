package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The other name some screens use for {@link BuyTabIndicator}: it puts the tab strip's cursor
 * image under the selected one of tabCount equal tabs.
 */
public class TabCursorAnimator extends BuyTabIndicator {

    public TabCursorAnimator(Activity activity, ImageView cursor, int tabCount, int currentIndex) {
        super(activity, cursor, tabCount, currentIndex);
    }
}
