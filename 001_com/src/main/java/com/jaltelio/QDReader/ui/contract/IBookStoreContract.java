package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.BookStoreDynamicItem;

import java.util.ArrayList;

public interface IBookStoreContract {
    interface View extends IBaseView<BookStorePresenter2> {

    /**
     * isAddCard is an int flag, not a boolean.
     */
    void onBookStoreSuccess(ArrayList<BookStoreDynamicItem> list,int isAddCard);
    void onLoadMoreSuccess(ArrayList<BookStoreDynamicItem> list);
    /**
     * The error path says whether it came from a preload, so a preload failure can be handled
     * differently.
     */
    void onError(String errorMsg,boolean isPreLoad);
    /**
     * The ad payload comes as raw JSON along with its int type and insertion index.
     */
    void onSuccess(ArrayList<BookStoreDynamicItem> list, String adJson, int cType, int adIndex);
}
}
