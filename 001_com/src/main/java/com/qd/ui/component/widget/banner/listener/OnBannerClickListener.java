package com.qd.ui.component.widget.banner.listener;

import android.view.View;

/**
 * Told when a banner page is clicked, with the item it shows and its position.
 */
public interface OnBannerClickListener<V extends View, T> {

    void onClickBanner(V view, T data, int position);
}
