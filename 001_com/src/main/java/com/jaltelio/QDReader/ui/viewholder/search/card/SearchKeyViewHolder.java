/*
 * Base for search suggestion holders. It holds the suggestion item, a page type and a click
 * listener that subclasses read in bindView.
 */
package com.jaltelio.QDReader.ui.viewholder.search.card;

import android.view.View;

import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;

public abstract class SearchKeyViewHolder extends BaseViewHolder {
    public SearchKeyItem searchKeyItem;
    /**
     * Page type, 1 by default. HotWordsViewHolder drops its rank entry for types 2 and 3 and uses
     * another label for type 5.
     */
    public int type = 1;
    public View.OnClickListener listener;

    public SearchKeyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView();

    public void onPositionChanged(int index) {
        // empty method body
    }

    public void setSearchKeyItem(SearchKeyItem searchKeyItem) {
        this.searchKeyItem = searchKeyItem;
    }

    public void setType(int pageType) {
        this.type = pageType;
    }

    public void setListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }


}
