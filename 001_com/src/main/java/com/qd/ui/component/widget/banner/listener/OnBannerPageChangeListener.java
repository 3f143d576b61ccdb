package com.qd.ui.component.widget.banner.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of a banner page. The banner adds the returned view itself, so it must not be
 * attached to the parent yet.
 */
public interface OnBannerPageChangeListener<V extends View> {

    V createView(Context context, ViewGroup parent, int viewType);
}
