/*
 * Shows a comic square section as a list of books. One column uses a vertical linear list, and
 * more columns use a grid of spanCount columns. bindView sets the title, decides whether "more" is
 * offered by comparing the list size with the item's total, reuses one inner adapter and swaps the
 * impression scroll listener. Tapping the title row opens a ranking page for single-column
 * sections or the section's list page otherwise. Scrolling reports exposure data to a hosting
 * BaseActivity.
 */
package com.jaltelio.QDReader.ui.viewholder.comic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.DalsaTorSquareItemDetailActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.adapter.ComicSquareInnerRvAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ComicSquareGridViewHolder extends ComicSquareBaseViewHolder {
    /**
     * Comes from the constructor argument, not from itemView. It is used to start pages and for
     * the BaseActivity check.
     */
    private Context context;

    private ComicSquareInnerRvAdapter innerAdapter;

    public RecyclerView recyclerView;
    private TextView groupTitle;
    private TextView moreButton;
    private View titleLayout;
    private int sectionIndex;
    private RecyclerScrollListener scrollListener;


    public ComicSquareGridViewHolder(Context context, View itemView, int sectionIndex, String pageName) {
        super(itemView, pageName);
        AppMethodBeat.i(16067);
        this.context = context;
        this.sectionIndex = sectionIndex;
        groupTitle = (TextView) itemView.findViewById(R.id.group_title);
        moreButton = (TextView) itemView.findViewById(R.id.more);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.gridView);
        titleLayout = itemView.findViewById(R.id.titleLayout);
        AppMethodBeat.o(16067);
    }

    /**
     * 查看更多
     *
     * @param view
     */
    private void onMoreClick(View view) {
        AppMethodBeat.i(16102);
        // With no bound item no page opens, but the click is tracked either way.
        if (comicSquareItem != null) {
            if (spanCount == 1) { //单列跳排行榜
                RankingActivity.start(context, context.getResources().getString(R.string.buj), QDBookType.COMIC.getValue(), 0, -1L);
            } else { // 跳更多列表
                DalsaTorSquareItemDetailActivity.start(context, comicSquareItem.getId(), comicSquareItem.getName());
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16102);
    }

    /**
     * 曝光
     *
     * @param columnStatistics
     */
    private void onColumnDataChanged(ArrayList columnStatistics) {
        AppMethodBeat.i(16095);
        // Exposure data is reported only when the context is a BaseActivity; otherwise it is
        // dropped.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(pageName, columnStatistics);
        }
        AppMethodBeat.o(16095);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16090);
        ArrayList<ComicBookItem> comicBookItemList = comicSquareItem.getComicSqureRecmdItems();
        groupTitle.setText(comicSquareItem.getName());
        // With a missing or empty list only the title changes; the grid keeps whatever an earlier
        // bind gave it.
        if (comicBookItemList != null && comicBookItemList.size() > 0) {
            if (comicBookItemList.size() == comicSquareItem.total) { //服务端传的书籍 == 列表数量，不需要查看更多
                moreButton.setVisibility(View.INVISIBLE);
                // A disabled view does not perform clicks, so the more action set below is
                // unavailable while every book is already shown.
                titleLayout.setEnabled(false);
                itemView.setEnabled(false);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                titleLayout.setEnabled(true);
                itemView.setEnabled(true);
            }

            if (spanCount == 1) { //单列布局
                // The cast requires the title row to sit in a LinearLayout. The bottom margin is
                // changed on the existing params object.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                params.bottomMargin = 0;
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else { //多列布局
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            }

            // Unlike the feature holder, the full list is shown here, starting from index 0.
            if (innerAdapter == null) {
                innerAdapter = new ComicSquareInnerRvAdapter(context, comicBookItemList, spanCount, sectionIndex, comicSquareItem.getId());
            } else {
                innerAdapter.updateData(comicBookItemList, spanCount, sectionIndex, comicSquareItem.getId());
            }
            // setAdapter runs on every bind, even with the same instance, and no notify call is
            // made.
            recyclerView.setAdapter(innerAdapter);

            titleLayout.setOnClickListener(this::onMoreClick);
            // The old listener is removed first so only one listener reports exposure for this
            // RecyclerView.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerScrollListener(this::onColumnDataChanged);
            recyclerView.addOnScrollListener(scrollListener);
        }
        AppMethodBeat.o(16090);
    }
}
