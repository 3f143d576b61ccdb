/*
 * Shows a hot-search ranking of books, optionally under a single subtitle header row. The header
 * exists only while the ranking list is non-empty and a subtitle has been set. Both item counts
 * read rankBooks directly, so setHotSearchWorksData must be called before the list is laid out.
 * Each content row is a RankingBookViewHolder given its content position as rank, the context and
 * its item. Errors thrown while binding a row are logged instead of propagated.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.RankingRightItem;
import com.jaltelio.QDReader.ui.viewholder.search.card.RankingBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.card.TitleViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SearchHotRankAdapter extends QDRecyclerViewAdapter {
    /**
     * Set by setHotSearchWorksData, where null data becomes a new empty list.
     */
    private List<RankingRightItem> rankBooks;
    /**
     * setSubTitle ignores null, so once a subtitle is set it can be replaced but never cleared.
     */
    private String subTitle;

    public SearchHotRankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(14111);
        // For example, 3 books with a subtitle give 1 header row. No books, or no subtitle, give
        // 0.
        int itemCount = (this.rankBooks.size() <= 0 || this.subTitle == null) ? 0 : 1;
        AppMethodBeat.o(14111);
        return itemCount;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14116);
        int size = this.rankBooks.size();
        AppMethodBeat.o(14116);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14194);
        RankingRightItem item = getRankingItem(position);
        AppMethodBeat.o(14194);
        return item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14120);
        TitleViewHolder titleViewHolder = new TitleViewHolder(this.mInflater.inflate(R.layout.search_hotkey_rank_subtitle_layout, parent, false));
        AppMethodBeat.o(14120);
        return titleViewHolder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(14137);
        ((TitleViewHolder) holder).titleView.setText(this.subTitle);
        AppMethodBeat.o(14137);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int type) {
        AppMethodBeat.i(14131);
        View view = this.mInflater.inflate(R.layout.search_author_writed_books_item, parent, false);
        RankingBookViewHolder rankingBookViewHolder = new RankingBookViewHolder(view);
        AppMethodBeat.o(14131);
        return rankingBookViewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppMethodBeat.i(14171);
        try {
            RankingBookViewHolder bookViewHolder = (RankingBookViewHolder) holder;
            // The zero-based content position is passed as the rank unchanged, so the first ranked
            // row gets 0.
            bookViewHolder.setRank(pos);
            bookViewHolder.setContext(this.ctx);
            bookViewHolder.setRankingItem(getRankingItem(pos));
            bookViewHolder.updateView();
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(14171);
    }

    public void setHotSearchWorksData(ArrayList<RankingRightItem> data) {
        AppMethodBeat.i(14099);
        // The list is reset to a new empty one first, so passing null clears any earlier ranking.
        // Non-null data is stored as the same list object.
        this.rankBooks = new ArrayList<>();
        if (data != null) {
            try {
                this.rankBooks = data;
            } catch (Exception ex) {
                Logger.exception(ex);
            }
        }
        AppMethodBeat.o(14099);
    }

    public RankingRightItem getRankingItem(int position) {
        RankingRightItem rankingRightItem;
        AppMethodBeat.i(14183);
        if (this.rankBooks == null) {
            rankingRightItem = null;
        } else {
            // There is no bounds check, so the position must fall within the list.
            rankingRightItem = this.rankBooks.get(position);
        }
        AppMethodBeat.o(14183);
        return rankingRightItem;
    }

    public void setSubTitle(String subTitle) {
        if (subTitle != null) {
            this.subTitle = subTitle;
        }
    }
}
