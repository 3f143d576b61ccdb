/*
 * Shows at most maxItemCount (four) recommended books from the list given to setRecommendItems,
 * each in a horizontal book row. Each holder gets the desc format, source book type and addfrom
 * label once, when it is created, so setDescFormat and setFromBookType must run before holders
 * exist to take effect. Binding stamps each item with its position, the parent book id and col
 * before passing it to BookRecommendViewHolder. A row click opens book details, and text books go
 * through QDBookDetailActivity with a report keyed by addfrom.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.report.ReportHelper2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookRecommendViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDBookRecommendAdapter extends QDRecyclerViewAdapter {

    /**
     * Used both as the holders' also-read label and as the report key when a text book is clicked.
     */
    private String addfrom = "";
    private long mQDBookId;
    private String col;
    private List<BookRecommendItem> recommendItems;
    private String mDescFormat;
    private int mFromBookType;
    /**
     * Upper bound on shown rows; nothing here changes it from four.
     */
    private int maxItemCount = 4;

    public QDBookRecommendAdapter(Context ctx, String addfrom, long mQDBookId) {
        super(ctx);
        this.addfrom = addfrom;
        this.mQDBookId = mQDBookId;
    }

    public int getFromBookType() {
        return mFromBookType;
    }

    public void setCol(String col) {
        this.col = col;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14418);
        int count = 0;
        if (recommendItems != null && recommendItems.size() > 0) {
            // For example, 7 items give a count of 4, 3 items give 3, and a null or empty list
            // gives 0.
            if (recommendItems.size() > maxItemCount) {
                count = maxItemCount;
            } else {
                count = recommendItems.size();
            }
        }
        AppMethodBeat.o(14418);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14490);
        BookRecommendItem item = getRecommendItem(position);
        AppMethodBeat.o(14490);
        return item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14431);
        View view = mInflater.inflate(R.layout.item_showbook_horizontal_view, parent, false);
        BookRecommendViewHolder holder = new BookRecommendViewHolder(ctx, view);
        // These values are read only here, so recycled holders keep them and later setter calls
        // reach only newly created holders.
        holder.setReadCountFormat(mDescFormat);
        holder.setBookType(mFromBookType);
        holder.setAlsoReadLabel(addfrom);
        AppMethodBeat.o(14431);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14454);
        if (recommendItems != null && recommendItems.size() > 0) {
            BookRecommendItem item = recommendItems.get(position);
            if (item != null) {
                // The shared item objects are changed in place, so anyone else holding this list
                // also sees pos, parent id and col.
                item.setPos(position);
                item.setParentBookId(mQDBookId);
                item.setCol(col);
                BookRecommendViewHolder viewHolder = (BookRecommendViewHolder) holder;
                viewHolder.setItem(item);
                // The listener is replaced on every bind so a recycled row always opens the item
                // now at its position.
                viewHolder.rootLayout.setOnClickListener(view -> onRecommendItemClick(item, view));
                viewHolder.bindView();
            }
        }
        AppMethodBeat.o(14454);
    }

    public void setDescFormat(String descFormat) {
        mDescFormat = descFormat;
    }

    /**
     * Stored by reference without notifying the adapter; the caller refreshes the list.
     */
    public void setRecommendItems(List<BookRecommendItem> items) {
        recommendItems = items;
    }

    public BookRecommendItem getRecommendItem(int position) {
        AppMethodBeat.i(14462);
        BookRecommendItem item = recommendItems == null ? null : recommendItems.get(position);
        AppMethodBeat.o(14462);
        return item;
    }

    public List<BookRecommendItem> getAvailableRecommendItems() {
        AppMethodBeat.i(14473);
        List<BookRecommendItem> itemList = null;
        if (recommendItems != null) {
            // Uses a fixed 4, which equals maxItemCount. subList returns a view backed by
            // recommendItems, not a copy.
            int size = Math.min(4, recommendItems.size());
            itemList = recommendItems.subList(0, size);
        }
        AppMethodBeat.o(14473);
        return itemList;
    }

    private void onRecommendItemClick(BookRecommendItem data, View view) {
        AppMethodBeat.i(14514);
        // Non-text books open through NavigationHelper with their book type. Text books report
        // addfrom, then open details with the item's Sp and its name, or an empty string if the
        // name is missing.
        if (data.getBookType() != QDBookType.TEXT.getValue()) {
            NavigationHelper.openBookDetail(ctx, data.getBookId(), data.getBookType());
        } else {
            ReportHelper2.getInstance().track(addfrom);
            ShowBookDetailItem item = new ShowBookDetailItem(data.getBookId());
            item.Sp = data.getSp();
            item.mBookName = TextUtils.isEmpty(data.getBookName()) ? "" : data.getBookName();
            QDBookDetailActivity.start(ctx, item);
        }
        // The view click is recorded after either branch has started its screen.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14514);
    }

    public void setFromBookType(int fromBookType) {
        this.mFromBookType = fromBookType;
    }
}
