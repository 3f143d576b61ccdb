/*
 * Declares two operations on a book identified by its id, adding and opening.
 */
package com.jaltelio.QDReader.reader.bridge;

import android.content.Context;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public interface BookOperator {
    void addToShelf(Context context, long bookId);
    void openBook(RxAppCompatActivity ctx, long bookId);
}
