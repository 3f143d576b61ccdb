package com.qd.ui.component.widget.banner.callback;

import android.view.View;

import com.qd.ui.component.widget.banner.listener.BannerItemListener;

/**
 * Binds each banner page's view to its item. The banner's {@link BannerItemListener} under the name that the banner's
 * chained setters are called with.
 */
public interface BindViewCallBack<V extends View, T> extends BannerItemListener<V, T> {
}
