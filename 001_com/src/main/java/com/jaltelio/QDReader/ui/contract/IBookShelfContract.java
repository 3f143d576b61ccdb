package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.BookShelfItem;

import java.util.ArrayList;

/**
 * Both methods take the full new list rather than a change set.
 */
public interface IBookShelfContract {
    interface View extends IBaseView<BookShelfLoader> {

    void updateListUI(ArrayList<BookShelfItem> newShelfBookList);

    void notifyDataSetChanged(ArrayList<BookShelfItem> newShelfBookList);
}
}
