/*
 * Defers binding until after layout: on a global layout pass, if the host reports its layout not
 * ready, this removes the listener and calls bindLayout on the host.
 */
package com.alipay.android.mini.uielement;

import android.view.ViewTreeObserver;

/**
 * View全局布局监听器
 * <p/>
 * 这个Listener用于在布局之后Bind元素。
 */
final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClickableElement outer;

    /**
     * 使用元素实例初始化监听器
     *
     * @param host
     */
    ViewLayoutListener(ClickableElement host) {
        this.outer = host;
    }


    @Override
    public final void onGlobalLayout() {
        if (!ClickableElement.isLayoutReady(this.outer)) {
            ClickableElement.removeLayoutListener(this.outer);
            this.outer.bindLayout();
        }
    }
}
