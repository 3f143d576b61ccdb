package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.repository.entity.BookPartItem;

/**
 * The book card of a comment page (name, cover, author of the book the comment is on), in the
 * form of the protected component.api classes (not in the first commit).
 */
public class BookInfoApi {

    public interface BookInfoCallback {
        void onSuccess(BookPartItem book);

        void onError(int code, String message);
    }

    // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
    public static native void getBookInfo(Context context, long bookId, int bookType, BookInfoCallback callback);
}
