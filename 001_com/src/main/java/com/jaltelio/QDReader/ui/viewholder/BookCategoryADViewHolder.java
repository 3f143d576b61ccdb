/*
 * Shows a single row of ad items in a nested RecyclerView that has its own adapter. The
 * constructor sets up the spacing decoration and the adapter once. setData only stores the items
 * and site id, so bindView must be called after it to push them into the adapter and size the
 * grid. Each bind also swaps in a fresh scroll listener, whose reported items are passed to the
 * hosting activity as column data.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookCategoryADAdapter;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookCategoryADViewHolder extends RecyclerView.ViewHolder {
    private ArrayList<QDADItem> items;
    private BookCategoryADAdapter adapter;
    private int siteId;
    private RecyclerView recyclerView;
    private Context context;
    private RecyclerScrollListener scrollListener;

    public BookCategoryADViewHolder(Context context, View itemView) {
        super(itemView);
        AppMethodBeat.i(16017);
        this.context = context;
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // Keeps the inner list out of nested scrolling, so the outer list handles the scroll
        // gestures.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridSpacingDecoration2(this.context.getResources().getDimensionPixelOffset(com.ixlefen.ywlogin.ui.R.dimen.length_16)));
        adapter = new BookCategoryADAdapter(this.context, false);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16017);
    }

    /**
     * Forwards the list produced by the scroll listener to the hosting activity under a fixed key.
     * With a context that is not an Activity, nothing is reported.
     */
    private void reportColumnData(ArrayList list) {
        AppMethodBeat.i(16030);
        if(context instanceof Activity){
            ((BaseActivity) context).configColumnData("QDBookCategoryActivity_AD", list);
        }
        AppMethodBeat.o(16030);
    }

    public void bindView() {
        AppMethodBeat.i(16027);
        // On null or empty items nothing is touched, so the previous layout manager, listener and
        // adapter data stay as they were.
        if (items != null && items.size() > 0) {
            // One span per item puts every item in a single row; for example, 4 items give 4
            // columns. The size check above keeps the span count at least 1.
            GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(context, items.size());
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            // Removing the old listener stops rebinds from stacking listeners that would report
            // the same items more than once.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerScrollListener(list -> reportColumnData(list));
            recyclerView.addOnScrollListener(scrollListener);
            if (adapter != null) {
                adapter.setData(items);
                adapter.setSiteId(siteId);
                adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(16027);
    }

    public void setData(ArrayList<QDADItem> items, int siteId) {
        this.items = items;
        this.siteId = siteId;
    }
}
