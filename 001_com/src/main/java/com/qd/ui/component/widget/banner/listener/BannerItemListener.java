package com.qd.ui.component.widget.banner.listener;

import android.view.View;

/**
 * Fills a banner page's view with the item at the given position.
 */
public interface BannerItemListener<V extends View, T> {

    void bindView(V view, T data, int position);
}
