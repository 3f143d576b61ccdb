/*
 * Shows a ranking's books in a RecyclerView on top of BaseRecyclerAdapter, with an optional header
 * view before the book rows. setItems supplies the BookDetail2 list. setCategoryName supplies the
 * name that each new row holder receives when it is created.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.BaseItemViewHolder;
import com.jaltelio.QDReader.bookstore.RankingItemViewHolder;
import com.jaltelio.QDReader.components.entity.BookDetail2;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseRecyclerAdapter {

    private List<BookDetail2> items;
    protected View headerView = null;
    BaseActivity activity;
    private String categoryName = "";

    public RankingListAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a BaseActivity; it is passed on to every RankingItemViewHolder.
        activity = (BaseActivity) context;
    }

    public void setItems(ArrayList<BookDetail2> items) {
        // A null argument leaves an empty list, so getDataCount returns 0.
        this.items = new ArrayList<BookDetail2>();
        try {
            if (items != null)
                this.items = items;
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }

    public void setCategoryName(String token) {
        categoryName = token;
    }

    @Override
    protected int getDataCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    protected int getHeaderCount() {
        // There is one header row only while headerView is non-null, and createHeaderViewHolder
        // wraps that same view.
        return headerView != null ? 1 : 0;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return headerView != null ? new BaseItemViewHolder(headerView) : null;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ranking_list_item_right, parent, false);
        // categoryName is read only here, so a later setCategoryName call reaches only holders
        // created after it.
        return new RankingItemViewHolder(activity, view, categoryName);
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankingItemViewHolder itemHolder = (RankingItemViewHolder) holder;
        // BaseRecyclerAdapter has already subtracted the header count, so position indexes items
        // directly.
        if (items != null && items.size() > 0) {
            itemHolder.bindData(items.get(position), position);
        }
    }

}
