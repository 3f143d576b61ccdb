/*
 * RxJava mapping step that passes each emitted PageResult and the StoreData captured at
 * construction to BookStorePresenter.access$11000, then emits that same StoreData instance, so
 * every emission shares one object.
 */
package com.jaltelio.QDReader.ui.presenter;

import io.reactivex.functions.Function;

public final class BookStoreResultMerger implements Function<BookStorePresenter.PageResult, BookStorePresenter.StoreData> {
    public final BookStorePresenter.StoreData storeData;

    public BookStoreResultMerger(BookStorePresenter.StoreData storeData) {
        this.storeData = storeData;
    }

    @Override
    public final BookStorePresenter.StoreData apply(BookStorePresenter.PageResult pageResult) throws Exception {
        BookStorePresenter.access$11000(this.storeData, pageResult);
        return this.storeData;
    }
}
