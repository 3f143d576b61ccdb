/*
 * Contract for a bookshelf footer: a message, a more entry and a free-reading entry, shown,
 * hidden, clicked or refreshed.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview.base;

import android.view.View;

public interface BookshelfFooter {
    void showMessage(boolean show, String message);

    View getMoreView();

    View getFreeReadingView();

    void setMoreVisible(boolean visible);

    void setFreeReadingVisible(boolean visible);

    void setonEventClickListener(View.OnClickListener onEventClickListener);

    void refreshFooter();
}
