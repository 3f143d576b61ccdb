/*
 * Wraps a view supplied by the caller as a popup row. createView returns that same instance for
 * any parent or viewType, and bindView does nothing.
 */
package com.qd.ui.component.widget.popupwindow;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class CustomViewItem extends PopupItem {

    private View customView;

    CustomViewItem(@NonNull View view) {
        this.customView = view;
    }

    @Override
    protected View createView(@NonNull ViewGroup parent, int viewType) {
        return customView;
    }

    @Override
    protected void bindView() {
    }
}
