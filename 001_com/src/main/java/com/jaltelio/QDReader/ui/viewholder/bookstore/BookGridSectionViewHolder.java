/*
 * Binds one book store section made of a title row and a grid of books, taking the title, action
 * link and book list from the inherited dynamicItem. bindView2 stores the book list in a field.
 * onBookItemClick later reads that field by grid position to open the book detail screen, so a
 * click resolves against the list from the latest bind. The title row leads to goToActionUrl
 * through onMoreClick. The grid's scroll listener passes the books it reports, together with
 * statPrefix, to the hosting BaseActivity's configColumnData.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ListScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.framework.widget.gridview.QDNestedGridView;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.BookRankAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookGridSectionViewHolder extends BookStoreBaseViewHolder {
    private QDNestedGridView gridView;
    private TextView moreText;
    private TextView titleText;
    private RelativeLayout titleLayout;
    /**
     * Set on each bindView2 from dynamicItem.BookList. onBookItemClick indexes it with the grid
     * position, so it has to be the same list that was given to the adapter.
     */
    private ArrayList<BookStoreItem> bookList;

    public BookGridSectionViewHolder(View view, String statPrefix) {
        super(view, statPrefix);
        AppMethodBeat.i(16598);
        moreText = view.findViewById(R.id.tvMore);
        titleText = view.findViewById(R.id.tvTitle);
        gridView = view.findViewById(R.id.gridView);
        titleLayout = view.findViewById(R.id.titleLayout);
        AppMethodBeat.o(16598);
    }

    /**
     * Reads ActionUrl from dynamicItem when the click happens, not at bind time. The click is
     * tracked even when dynamicItem is null and nothing opens.
     */
    private void onMoreClick(View view) {
        AppMethodBeat.i(16658);
        if (dynamicItem != null) {
            goToActionUrl(dynamicItem.ActionUrl);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16658);
    }

    private void onBookItemClick(AdapterView parent, View view, int position, long id) {
        AppMethodBeat.i(16650);
        BookStoreItem itemInfo = bookList.get(position);
        ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem(itemInfo);
        QDBookDetailActivity.start(context, showBookDetailItem);
        AppClickTracker.trackItemClick(parent, view, position);
        AppMethodBeat.o(16650);
    }

    /**
     * Forwards the list only when the holder's context is a BaseActivity; with any other host the
     * reported list is dropped.
     */
    private void onBooksScrolled(ArrayList list) {
        AppMethodBeat.i(16641);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(statPrefix, list);
        }
        AppMethodBeat.o(16641);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16633);
        bookList = dynamicItem.BookList;

        moreText.setText(dynamicItem.ActionTitle != null && !TextUtils.isEmpty(dynamicItem.ActionTitle) ? dynamicItem.ActionTitle : "");
        titleText.setText(!TextUtils.isEmpty(dynamicItem.Title) ? dynamicItem.Title : "");
        FontHelper.applyFont(titleText);
        String actionUrl = dynamicItem.ActionUrl;
        // Hide the "more" entry when there is no usable action URL
        if (actionUrl == null || TextUtils.isEmpty(actionUrl) || actionUrl.equalsIgnoreCase("null")) {
            moreText.setVisibility(View.GONE);
            titleLayout.setEnabled(false);
        } else {
            moreText.setVisibility(View.VISIBLE);
            titleLayout.setEnabled(true);
        }
        // The listener is set in both branches. When there is no URL the layout is disabled, so
        // its clicks do not reach onMoreClick.
        titleLayout.setOnClickListener(view -> onMoreClick(view));

        // The adapter, click listener and scroll listener are set only when there is at least one
        // book. Otherwise the adapter is cleared, so no previous books stay on show.
        if (bookList != null && bookList.size() > 0) {
            BookRankAdapter adapter = new BookRankAdapter(context, bookList);
            adapter.setSiteId(dynamicItem.SiteId);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener((parent, view, index, id) -> onBookItemClick(parent, view, index, id));
            gridView.setOnScrollListener(new ListScrollListener(list -> onBooksScrolled(list)));
        } else {
            gridView.setAdapter(null);
        }
        AppMethodBeat.o(16633);
    }
}
