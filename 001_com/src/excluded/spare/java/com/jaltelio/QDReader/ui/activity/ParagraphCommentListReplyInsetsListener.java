/*
 * Hands every window-insets callback to handleWindowInsets on the reply activity stored at
 * construction, then returns the incoming insets object untouched, so the listener itself consumes
 * none of the insets.
 */
package com.jaltelio.QDReader.ui.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ParagraphCommentListReplyInsetsListener implements OnApplyWindowInsetsListener {
    public final QDParagraphCommentListReplyActivity activity;

    public ParagraphCommentListReplyInsetsListener(QDParagraphCommentListReplyActivity qDParagraphCommentListReplyActivity) {
        this.activity = qDParagraphCommentListReplyActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        this.activity.handleWindowInsets(view, insets);
        return insets;
    }
}
