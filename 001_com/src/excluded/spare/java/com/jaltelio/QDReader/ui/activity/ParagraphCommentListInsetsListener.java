/*
 * Passes each view and its window insets to dispatchWindowInsets on the activity given at
 * construction, and returns the insets object it received unchanged, so the listener itself
 * consumes none of them.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ParagraphCommentListInsetsListener implements OnApplyWindowInsetsListener {
    public final QDParagraphCommentListActivity activity;

    public ParagraphCommentListInsetsListener(QDParagraphCommentListActivity qDParagraphCommentListActivity) {
        this.activity = qDParagraphCommentListActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        this.activity.dispatchWindowInsets(view, insets);
        return insets;
    }
}
