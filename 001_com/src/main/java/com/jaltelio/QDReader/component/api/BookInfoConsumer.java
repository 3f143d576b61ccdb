/*
 * An RxJava Consumer that captures a book's context, id, title, type, author, auto-buy and offline
 * flags, cover URL and a chapter-list callback when it is built, then handles each value it is
 * given in its native accept.
 */
package com.jaltelio.QDReader.component.api;

import android.content.Context;

import io.reactivex.functions.Consumer;

import shellsuperv.vmppro;

public final class BookInfoConsumer  implements Consumer {

    public final Context context;
    public final long bookId;
    public final String title;
    public final int type;
    public final String author;
    public final boolean isAutoBuy;
    public final boolean isOffline;
    public final String coverUrl;
    public final ChapterListApi.ChapterListCallback callback;

    // Registers the protected native method bodies of this class.
    static {
        vmppro.init(734);
    }

    /**
     * Only stores the arguments; nothing is checked, so null values are kept as passed.
     */
    public BookInfoConsumer(Context context, long bookId, String title, int type, String author, boolean isAutoBuy, boolean isOffline, String coverUrl, ChapterListApi.ChapterListCallback callback) {
        this.context = context;
        this.bookId = bookId;
        this.title = title;
        this.type = type;
        this.author = author;
        this.isAutoBuy = isAutoBuy;
        this.isOffline = isOffline;
        this.coverUrl = coverUrl;
        this.callback = callback;
    }

    /**
     * Takes a raw Object because the class implements the raw Consumer type; all the work is in
     * the native body.
     */
    @Override
    public final native void accept(Object o);
}
