/*
 * Callbacks for a BaseWidget being attached and for start and finish signals.
 */
package com.ixlefen.midpage.view;

import com.ixlefen.midpage.widget.BaseWidget;

public interface WidgetLifecycleListener {

    void onWidgetAttached(BaseWidget baseWidget);

    void onStart();

    void onFinish();
}
