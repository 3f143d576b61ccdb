/*
 * Abstract base for debug list rows bound to a BookListSummary. Callers set the data, click
 * listener, position, selectable and expanded flags, context and a MyBookListAdapter through the
 * setters, then call bind. Each subclass implements bind to push that stored state into the row.
 * getItemView returns the view passed to the constructor.
 */
package com.jaltelio.QDReader.bookstore;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.adapter.MyBookListAdapter;
import com.jaltelio.QDReader.components.entity.BookListSummary;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public abstract class DebugItemHolder extends BaseItemViewHolder {
    protected View contentView;
    protected BookListSummary itemData;
    protected View.OnClickListener clickListener;
    protected int itemPosition;
    protected boolean selectable = false, expanded = false;
    protected Context context;
    protected MyBookListAdapter dataProvider;

    public DebugItemHolder(View itemView) {
        super(itemView);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        contentView = itemView;
    }

    @Override
    public View getItemView() {
        return contentView;
    }

    /**
     * Call after the setters. Implementations read the protected fields, so any field not set
     * still holds its default, such as null, 0 or false.
     */
    public abstract void bind();

    public void setItemData(BookListSummary data) {
        itemData = data;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setItemPosition(int position) {
        itemPosition = position;
    }

    public void setSelectable(boolean value) {
        selectable = value;
    }

    public void setExpanded(boolean value) {
        expanded = value;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDataProvider(MyBookListAdapter dataProvider) {
        this.dataProvider = dataProvider;
    }
}
