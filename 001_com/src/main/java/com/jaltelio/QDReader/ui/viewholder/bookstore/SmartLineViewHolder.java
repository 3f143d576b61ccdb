/*
 * Abstract base for smart line row holders. Subclasses implement bindView and may override
 * bindSmartLine, which does nothing here, to receive an item and its position.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.view.View;

import com.jaltelio.QDReader.repository.entity.BookStoreSmartLineItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class SmartLineViewHolder extends BaseViewHolder {
    public SmartLineViewHolder(View mView, String statPrefix) {
        super(mView);
        this.mView = mView;
    }

    abstract public void bindView();

    public void bindSmartLine(BookStoreSmartLineItem item, int position) {
    }
}
