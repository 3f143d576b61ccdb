package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.BookDetailItem;
import com.jaltelio.QDReader.repository.entity.BookPeripheralItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;

import java.util.List;

/**
 * The book detail requests, in the form of the protected component.api classes: its request
 * callback (BookDetailApi$1, native, holding the emitter) and the detail's type token
 * (BookDetailApi$1$1) stand in the first commit, this outer class does not.
 */
public class BookDetailApi {

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native rx.Observable<BookDetailItem> getBookDetail(Context context, long bookId, int isOutBook);

    public static native rx.Observable<BookDetailItem> getRecomBookListInfo(Context context, long bookId, Boolean refresh);

    public static native rx.Observable<List<BookPeripheralItem>> getPeripheralList(Context context, long bookId);

    public static native rx.Observable<List<QDRecomBookListMineTabItem>> getMineBookList(Context context, long bookId);
}
