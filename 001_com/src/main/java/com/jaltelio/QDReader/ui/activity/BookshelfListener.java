package com.jaltelio.QDReader.ui.activity;

/**
 * Told how adding the shown book to the bookshelf ended; isFreeBook says whether it was a free book.
 */
public interface BookshelfListener {
    void onAddShelfSuccess(boolean isFreeBook);

    void onAddShelfFailed(boolean isFreeBook);
}
