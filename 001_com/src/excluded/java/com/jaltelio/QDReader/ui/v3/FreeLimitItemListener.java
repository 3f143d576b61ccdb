package com.jaltelio.QDReader.ui.v3;

import android.view.View;

/**
 * Click listener for free-limit book items.
 */
final class FreeLimitItemListener implements View.OnClickListener {
    /**
     * The Activity.
     */
    final FreeLimitDetailsActivity activity;

    /**
     * Instantiates a new Free limit item listener.
     *
     * @param freeLimitDetailsActivity the free limit details activity
     */
    FreeLimitItemListener(FreeLimitDetailsActivity freeLimitDetailsActivity) {
        this.activity = freeLimitDetailsActivity;
    }

    @Override
    public final void onClick(final View view) {
        int index = 0;
        int bookId = 0;
        try {
            index = Integer.valueOf(view.getTag().toString());
            bookId = this.activity.bookList.getJSONObject(index).optInt("BookId");
            this.activity.trackCmfu("FreeLimitActivity", String.valueOf(bookId), "", String.valueOf(index), "", this.activity.app.sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bookId > 0) {
            this.activity.getString2(bookId);
        }
    }
}
