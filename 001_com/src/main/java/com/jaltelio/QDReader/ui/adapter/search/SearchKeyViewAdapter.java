/*
 * Turns hot words, promo keys, search history and recommended entries into rows for the search-key
 * screen. Position 0 is a single hot-words row, present only when there are promo keys or hot
 * keys. It is followed by a single history row, present only when history is non-empty, and then
 * by one row for each recommended entry. getContentItemCount, getContentItemViewType and
 * getKeyItem each work out this same layout from the current lists, so they stay in step only
 * while the lists are not changed between those calls. The setters only replace stored data or
 * listeners and do not refresh the list themselves.
 */
package com.jaltelio.QDReader.ui.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.search.SearchKeyItem;
import com.jaltelio.QDReader.ui.viewholder.search.card.AdSearchViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.card.HotWordsViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.card.SearchHistoryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.card.SearchKeyViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SearchKeyViewAdapter extends QDRecyclerViewAdapter {
    /**
     * History words wrapped as items with Type 1; all of them are shown inside the single history
     * row.
     */
    private List<SearchKeyItem> historyKeys = new ArrayList();
    private List<SearchKeyItem> hotKeys = new ArrayList();
    /**
     * Promo keys handed in ready-made; together with hotKeys they decide whether the hot-words row
     * exists.
     */
    private List<SearchKeyItem> hotKeyAds = new ArrayList();
    /**
     * One row per entry, typed by each entry's own Type; replaced by reference in
     * setRecommendBooksData.
     */
    private List<SearchKeyItem> recommendBooks = new ArrayList();
    private View.OnClickListener onHistoryItemClickListener;
    private View.OnClickListener onHistoryClearClickListener;
    private View.OnClickListener onCommonListener;
    private View.OnClickListener onHotKeyListener;
    /**
     * Passed unchanged to every holder on bind through setType.
     */
    private int mSearchContentType = 0;
    /**
     * Placeholder items returned by getKeyItem for the hot-words and history rows; their Type
     * fixes those rows' view types.
     */
    private SearchKeyItem mHotKeyHolder = new SearchKeyItem();
    private SearchKeyItem mHistoryKeyHolder = new SearchKeyItem();

    public SearchKeyViewAdapter(Context context) {
        super(context);
        AppMethodBeat.i(14128);
        // Type 0 makes onCreateContentItemViewHolder build a HotWordsViewHolder, and Type 1 a
        // SearchHistoryViewHolder.
        mHotKeyHolder.Type = 0;
        mHistoryKeyHolder.Type = 1;
        AppMethodBeat.o(14128);
    }

    @Override
    protected int getContentItemCount() {
        // Example: hot keys present, history empty and four recommended entries give 1 + 0 + 4 = 5
        // rows.
        AppMethodBeat.i(14211);
        int position = 0;
        if (!hotKeyAds.isEmpty() || !hotKeys.isEmpty()) {
            position++;
        }
        if (!historyKeys.isEmpty()) {
            position++;
        }
        if (!recommendBooks.isEmpty()) {
            position += recommendBooks.size();
        }
        AppMethodBeat.o(14211);
        return position;
    }

    @Override
    protected int getContentItemViewType(int i) {
        AppMethodBeat.i(14231);
        int hotCount = 0;
        if (!hotKeyAds.isEmpty() || !hotKeys.isEmpty()) {
            hotCount = 0 + 1;
        }
        int historyCount = 0;
        if (!historyKeys.isEmpty()) {
            historyCount = 0 + 1;
        }
        // Position 0 is the hot-words row only when that row exists; with hotCount 0 this test
        // never matches.
        if (i < hotCount) {
            int viewType = mHotKeyHolder.Type;
            AppMethodBeat.o(14231);
            return viewType;
        }
        if (i < hotCount + historyCount) {
            int viewType = mHistoryKeyHolder.Type;
            AppMethodBeat.o(14231);
            return viewType;
        }
        // Removes the leading fixed rows. Example: with both fixed rows, position 3 maps to
        // recommendBooks index 1.
        int position = (i - hotCount) - historyCount;
        if (position >= 0 && position < recommendBooks.size()) {
            int viewType = recommendBooks.get(position).Type;
            AppMethodBeat.o(14231);
            return viewType;
        }
        AppMethodBeat.o(14231);
        // Any position past the last recommended entry falls back to type 3, the
        // AdSearchViewHolder layout.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14286);
        SearchKeyItem item = getKeyItem(i);
        AppMethodBeat.o(14286);
        return item;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14266);
        SearchKeyViewHolder headerHolder = (SearchKeyViewHolder) viewHolder;
        // Every holder first gets the position, content type, common listener and item; the
        // section-specific data is added afterwards and bindView runs last, once all inputs are
        // set.
        headerHolder.onPositionChanged(i);
        headerHolder.setType(mSearchContentType);
        headerHolder.setListener(onCommonListener);
        headerHolder.setSearchKeyItem(getKeyItem(i));
        if (headerHolder instanceof HotWordsViewHolder) {
            HotWordsViewHolder hotWordsViewHolder = (HotWordsViewHolder) headerHolder;
            hotWordsViewHolder.setClickListener(onHotKeyListener);
            // The hot-words row reads both live lists directly instead of its placeholder item.
            hotWordsViewHolder.showHotWords(hotKeyAds, hotKeys, false);
        } else if (headerHolder instanceof SearchHistoryViewHolder) {
            SearchHistoryViewHolder holder = (SearchHistoryViewHolder) headerHolder;
            // The history row gets the whole history list along with the per-item and clear
            // listeners.
            holder.bindKeys(historyKeys, onHistoryItemClickListener, onHistoryClearClickListener);
        }
        headerHolder.bindView();
        AppMethodBeat.o(14266);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(14249);
        SearchKeyViewHolder holder = null;
        if (viewType == 0) {
            holder = new HotWordsViewHolder(mInflater.inflate(R.layout.search_key_view, viewGroup, false), "SearchHomepageFragment", "");
        } else if (viewType == 3) {
            holder = new AdSearchViewHolder(mInflater.inflate(R.layout.search_key_content_item_view, viewGroup, false));
        } else if (viewType == 1) {
            holder = new SearchHistoryViewHolder(mInflater.inflate(R.layout.item_search_key_history, viewGroup, false));
        }
        AppMethodBeat.o(14249);
        return holder;
    }

    public void setCommonListener(View.OnClickListener listener) {
        onCommonListener = listener;
    }

    public void setHotKeysData(List<SearchKeyItem> list, List<String> list2) {
        AppMethodBeat.i(14184);
        // A null argument keeps that list's previous contents rather than clearing it.
        if (list != null) {
            hotKeyAds.clear();
            hotKeyAds.addAll(list);
        }
        if (list2 != null) {
            hotKeys.clear();
            // Pos records each word's index in the given list, and Col tags the item with the
            // constant "hotword".
            for (int i = 0; i < list2.size(); i++) {
                SearchKeyItem item = new SearchKeyItem();
                item.Key = list2.get(i);
                item.Type = 0;
                item.Pos = i;
                item.Col = "hotword";
                hotKeys.add(item);
            }
        }
        AppMethodBeat.o(14184);
    }

    public void setOnHistoryClearClickListener(View.OnClickListener listener) {
        onHistoryClearClickListener = listener;
    }

    public void setOnHistoryItemClickListener(View.OnClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
    }

    public void setOnHotKeyListener(View.OnClickListener onHotKeyListener) {
        this.onHotKeyListener = onHotKeyListener;
    }

    public void setRecommendBooksData(List<SearchKeyItem> list) {
        if (list != null) {
            // The caller's list is kept by reference, so later changes to it alter the rows
            // without another call; null is ignored.
            recommendBooks = list;
        }
    }

    public void setSearchContentType(int i) {
        mSearchContentType = i;
    }

    public void setSearchHistoryData(List<String> list) {
        AppMethodBeat.i(14164);
        // A null list keeps the previous history, while an empty list clears it and removes the
        // history row.
        if (list != null) {
            historyKeys.clear();
            for (int i = 0; i < list.size(); i++) {
                SearchKeyItem item = new SearchKeyItem();
                item.Key = list.get(i);
                item.Type = 1;
                item.Pos = i;
                item.Col = "history";
                historyKeys.add(item);
            }
        }
        AppMethodBeat.o(14164);
    }

    public SearchKeyItem getKeyItem(int i) {
        int index;
        AppMethodBeat.i(14281);
        int hotCount = 0;
        if (!hotKeyAds.isEmpty() || !hotKeys.isEmpty()) {
            hotCount = 0 + 1;
        }
        int historyCount = 0;
        if (!historyKeys.isEmpty()) {
            historyCount = 0 + 1;
        }
        // Mirrors getContentItemViewType. The fixed rows return shared placeholder objects, so
        // every bind of those rows gets the same instance.
        if (i < hotCount) {
            SearchKeyItem searchKeyItem = mHotKeyHolder;
            AppMethodBeat.o(14281);
            return searchKeyItem;
        }
        if (i < hotCount + historyCount) {
            SearchKeyItem searchKeyItem2 = mHistoryKeyHolder;
            AppMethodBeat.o(14281);
            return searchKeyItem2;
        }
        int position = (i - hotCount) - historyCount;
        if (position >= 0 && position < recommendBooks.size()) {
            index = position;
        } else {
            index = -1;
        }
        // Positions before or past the recommended entries yield null rather than an exception.
        if (index < 0) {
            AppMethodBeat.o(14281);
            return null;
        }
        if (index >= recommendBooks.size()) {
            AppMethodBeat.o(14281);
            return null;
        }
        SearchKeyItem item = recommendBooks.get(position);
        AppMethodBeat.o(14281);
        return item;
    }
}
