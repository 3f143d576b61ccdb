package com.qd.ui.component.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The UI kit's collapsing toolbar: a {@link CollapsingToolbarLayout} whose content scrim and
 * collapsed title color follow the skin (see the contentScrim skin attribute).
 */
public class QDUICollapsingToolBarLayout extends CollapsingToolbarLayout {

    public QDUICollapsingToolBarLayout(Context context) {
        super(context);
    }

    public QDUICollapsingToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDUICollapsingToolBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
