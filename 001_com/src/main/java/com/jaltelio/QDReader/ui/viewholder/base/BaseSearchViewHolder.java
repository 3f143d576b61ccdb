/*
 * Shared base for search result holders. It caches the item view and its context, loads the
 * separator text once, and holds the item, keyword, position and click listener. The setters only
 * store values, so a caller must set them before bindView for a subclass to see them.
 */
package com.jaltelio.QDReader.ui.viewholder.base;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class BaseSearchViewHolder extends BaseViewHolder {
    protected Context context;
    protected View itemView;
    protected SearchItem searchItem;
    protected String keyword;
    protected OnItemClickListener listener;
    protected int position;
    /**
     * Separator string read from resources once here, so subclasses can join text fragments
     * without another lookup.
     */
    protected String defaultText;

    public BaseSearchViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.context = itemView.getContext();
        defaultText = context.getString(R.string.afe);
    }

    public abstract void bindView();

    /**
     * Hides the divider only when the layout has one. Layouts without R.id.dividing_line are left
     * unchanged, and any exception is printed rather than thrown.
     */
    public void hideDividingLine() {
        try {
            View divUi = itemView.findViewById(R.id.dividing_line);
            if (divUi != null) {
                divUi.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchItem(SearchItem searchItem) {
        this.searchItem = searchItem;
    }

    public void setKeyword2(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface OnItemClickListener {
        void onClickItem(int position);
    }
}
