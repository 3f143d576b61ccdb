package com.qd.ui.component.widget.banner.callback;

import android.view.View;

import com.qd.ui.component.widget.banner.listener.OnBannerClickListener;

/**
 * Told when a banner page is clicked. The banner's {@link OnBannerClickListener} under the name that the banner's
 * chained setters are called with.
 */
public interface OnClickBannerListener<V extends View, T> extends OnBannerClickListener<V, T> {
}
