/*
 * Base for the search and book-list row holders. It keeps the row's root view and context, plus
 * the entity, keyword and callback that callers pass through the setters. Each subclass implements
 * bind to fill its views from those values. The setters only store values and never call bind, so
 * callers must set them first and bind afterwards.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.adapter.SearchActionListener;
import com.jaltelio.QDReader.components.entity.ReadingHistoryItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public abstract class BookListBaseHolder extends BaseItemViewHolder {

    protected SearchActionListener callback;
    protected ReadingHistoryItem entity;
    protected String keyword;
    View rootView;
    protected Context context;

    protected boolean selected=false;


    public BookListBaseHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        rootView = view;
        context=view.getContext();
    }

    abstract public void bind();

    public void setKeyword(String key) {
        keyword = key;
    }


    public void setEntity(ReadingHistoryItem entity){
        this.entity=entity;
    }

    public void setCallback(SearchActionListener listener) {
        this.callback = listener;
    }

}
