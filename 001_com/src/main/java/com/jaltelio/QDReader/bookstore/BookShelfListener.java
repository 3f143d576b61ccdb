/*
 * Callbacks that AddToBookshelfTask uses to report whether a book reached the shelf.
 */
package com.jaltelio.QDReader.bookstore;

import com.jaltelio.QDReader.components.entity.BookSummary2;

interface BookShelfListener {
    void onAddedToShelf(BookSummary2 item);

    void onAddToShelfFailed(BookSummary2 item);
}
