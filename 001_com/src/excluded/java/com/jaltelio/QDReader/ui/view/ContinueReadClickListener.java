package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * Opens the last-read book of the continue-reading bar. Shared by the bar, its text and its arrow.
 */
final class ContinueReadClickListener implements View.OnClickListener {
    ContinueReadClickListener(final ContinueReadView continueReadView)
    {
        super();
        owner = continueReadView;
    }

    @Override
    public final void onClick(View view)
    {
        // Nothing to open until initViews has found the last-read book.
        if (owner.lastReadBook != null)
        {
            owner.activity.openBook(owner.lastReadBook.bookId, "ContinueReadView");
        }
    }

    final ContinueReadView owner;
}
