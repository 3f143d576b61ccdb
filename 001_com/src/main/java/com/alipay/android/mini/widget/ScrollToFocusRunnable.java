/*
 * Deferred task that scrolls a CustomScrollView to the EditText that currently has focus.
 */
package com.alipay.android.mini.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class ScrollToFocusRunnable implements Runnable {
    final CustomScrollView scrollView;

    ScrollToFocusRunnable(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * The scroll view's context is cast to Activity to find the focused view, so a context that is
     * not an Activity throws ClassCastException; with no focused view, or one that is not an
     * EditText, nothing happens.
     */
    public final void run() {
        View focusedView = ((Activity) this.scrollView.getContext())
                .getCurrentFocus();
        if ((focusedView != null) && ((focusedView instanceof EditText)))
            CustomScrollView.scrollToInput(this.scrollView,
                    (EditText) focusedView);
    }
}
