/*
 * Abstract base for rows in the book list screen. The adapter passes in the item, position,
 * adapter, context and click listener through setters, then calls bindView, which subclasses
 * implement by reading those fields. The two visibility hooks do nothing here, and subclasses may
 * override them.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.repository.entity.QDRecomBookListMineTabItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BaseBookListViewHolder extends BaseViewHolder {
    protected QDRecomBookListMineTabItem item;
    protected View itemView;
    protected View.OnClickListener clickListener;
    protected MyBookListAdapter adapter;
    protected int position;
    protected Context context;

    public BaseBookListViewHolder(View view) {
        super(view);
        // Kept as a field so that getView and subclasses reuse the row root without looking it up
        // again.
        itemView = view;
    }

    public void onFirstVisible(boolean firstVisibile) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public View getView() {
        return itemView;
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void setAdapter(MyBookListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItem(QDRecomBookListMineTabItem item1) {
        item = item1;
    }

    public abstract void bindView();
}
