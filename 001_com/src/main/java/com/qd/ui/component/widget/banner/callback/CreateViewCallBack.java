package com.qd.ui.component.widget.banner.callback;

import android.view.View;

import com.qd.ui.component.widget.banner.listener.OnBannerPageChangeListener;

/**
 * Makes the view of each banner page. The banner's {@link OnBannerPageChangeListener} under the name that the banner's
 * chained setters are called with.
 */
public interface CreateViewCallBack<V extends View> extends OnBannerPageChangeListener<V> {
}
