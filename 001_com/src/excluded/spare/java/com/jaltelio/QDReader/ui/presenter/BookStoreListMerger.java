/*
 * RxJava mapping step that passes each emitted ArrayList, together with the StoreData given at
 * construction, to BookStorePresenter.access$11100 and then emits that same StoreData object.
 */
package com.jaltelio.QDReader.ui.presenter;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class BookStoreListMerger implements Function<ArrayList, BookStorePresenter.StoreData> {
    public final BookStorePresenter.StoreData storeData;

    public BookStoreListMerger(BookStorePresenter.StoreData storeData) {
        this.storeData = storeData;
    }

    @Override
    public final BookStorePresenter.StoreData apply(ArrayList arrayList) throws Exception {
        BookStorePresenter.access$11100(this.storeData, arrayList);
        return this.storeData;
    }
}
