package com.dev.component.ui.indicator.navigator;

import android.content.Context;
import android.view.View;

/**
 * Makes the item views and the indicator of a CommonNavigator. Item views keep the layout params
 * they set; views without LinearLayout params wrap their content.
 */
public abstract class NavigatorAdapter {

    public abstract int getCount();

    public abstract View getView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);
}
