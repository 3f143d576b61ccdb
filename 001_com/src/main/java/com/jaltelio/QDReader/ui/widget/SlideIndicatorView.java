package com.jaltelio.QDReader.ui.widget;

import android.app.Activity;
import android.widget.ImageView;

/**
 * A third name the older screens use for the tab cursor ({@link TabCursorAnimator}, which the
 * screens that build this one keep it as): it puts the cursor image under the selected one of
 * tabCount equal tabs.
 */
public class SlideIndicatorView extends TabCursorAnimator {

    public SlideIndicatorView(Activity activity, ImageView cursor, int tabCount, int currentIndex) {
        super(activity, cursor, tabCount, currentIndex);
    }
}
