/*
 * Binds a list of ReferBookItem entries into equal-width cells. Each cell shows a cover, a book
 * name and an also-read percentage, and the first offset entries of the list are skipped. setData
 * supplies the list, the offset and a parent book id, then refreshes. Every bind reads the item at
 * position + offset and stamps the parent id and a column tag onto it. Cell and cover sizes are
 * computed once from the screen width in the constructor, so all cells share them. Clicks go to
 * the optional listener and then to the click tracker.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ReferBookItem;
import com.ixlefen.ywlogin.ui.R;

import java.util.ArrayList;
import java.util.List;

public class LostBookAdapter extends QDRecyclerViewAdapter {
    private List<ReferBookItem> items;
    private ItemClickListener itemClickListener;
    private long parentBookId;
    private int coverWidth;
    private int itemWidth;
    private int coverHeight;
    /**
     * Number of leading entries in items that are not shown; adapter position p reads items index
     * p + offset.
     */
    private int offset = 0;

    public LostBookAdapter(Context ctx) {
        super(ctx);
        // Four covers with five length_16 gaps fill the screen width, and each cell gets a quarter
        // of the width minus one gap; if the screen is 1080 px and length_16 resolves to 48 px,
        // coverWidth = (1080 - 240) / 4 = 210 and itemWidth = (1080 - 48) / 4 = 258.
        coverWidth = (ScreenUtil.getScreenWidth() - ctx.getResources().getDimensionPixelSize(R.dimen.length_16) * 5) / 4;
        itemWidth = (ScreenUtil.getScreenWidth() - ctx.getResources().getDimensionPixelSize(R.dimen.length_16)) / 4;
        // Keeps a 3:4 width-to-height ratio with integer division, so a width of 210 gives a
        // height of 280.
        coverHeight = coverWidth * 4 / 3;
    }

    @Override
    protected int getContentItemCount() {
        // The shown count is the list size minus the skipped prefix, clamped at zero, so an offset
        // of 5 on a list of 3 yields 0 rather than -2.
        int itemCount = items == null ? 0 : items.size() - offset;
        return itemCount < 0 ? 0 : itemCount;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookViewHolder itemViewHolder = (BookViewHolder) holder;
        ReferBookItem referBookItem = items.get(position + offset);
        // This changes the shared item object itself, so the parent id and the "lost_book" tag
        // travel with it to the click listener and to anyone else holding the same list.
        referBookItem.setParentBookId(parentBookId);
        referBookItem.setCol("lost_book");
        itemViewHolder.coverView.updateBookInfo(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getScreenCoverUrl(referBookItem.getBookId()), 1, DensityUtil.dpToPx(4.0F), 1), new ArrayList<>());
        itemViewHolder.nameView.setText(referBookItem.getBookName());
        // An empty or null name hides the view with GONE so it takes no space in the cell.
        if (!TextUtils.isEmpty(referBookItem.getBookName())) {
            itemViewHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.nameView.setVisibility(View.GONE);
        }
        itemViewHolder.percentView.setText(ctx.getResources().getString(com.jaltelio.QDReader.R.string.lost_book_also_read_percent, referBookItem.getAlsoReadPercent() + "%"));
        // The listener receives the adapter position, not the list index; the item passed
        // alongside it is already offset-adjusted.
        itemViewHolder.itemView.setOnClickListener(view -> {
            handleItemClick(position, referBookItem, view);

        });

    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(com.jaltelio.QDReader.R.layout.item_lost_book, parent, false);
        // Overrides the layout's width with the screen-derived cell width, so every cell has the
        // same size whatever the layout declares.
        view.getLayoutParams().width = itemWidth;
        return new BookViewHolder(view);
    }

    /**
     * Stores the caller's list reference as given and redraws all rows; offsetPosition is added to
     * every position when the list is read.
     */
    public void setData(List<ReferBookItem> referBookItemList, int offsetPosition, long parentBookId) {
        this.items = referBookItemList;
        this.offset = offsetPosition;
        this.parentBookId = parentBookId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener is optional; the tracker call runs even when none is set.
     */
    private void handleItemClick(int position, ReferBookItem referBookItem, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, referBookItem);
        }
        AppClickTracker.trackView(view);
    }

    /**
     * Reads at position + offset; a null list gives null, and any exception, such as an index past
     * the end, is printed and also turned into null.
     */
    public ReferBookItem getItem(int position) {
        ReferBookItem referBookItem = null;
        try {
            if (items != null) {
                referBookItem = items.get(position + offset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return referBookItem;
    }

    public interface ItemClickListener {
        void onItemClick(int position, ReferBookItem referBookItem);
    }

    /**
     * Inner class so it can read the adapter's computed cover size; it sets both the layout params
     * and the cover widget's own size.
     */
    class BookViewHolder extends RecyclerView.ViewHolder {
        private QDUIBookCoverView coverView;
        private TextView nameView;
        private TextView percentView;

        public BookViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(com.jaltelio.QDReader.R.id.ivCover);
            nameView = itemView.findViewById(com.jaltelio.QDReader.R.id.tvBookName);
            percentView = itemView.findViewById(com.jaltelio.QDReader.R.id.tvReadPercent);
            coverView.getLayoutParams().width = coverWidth;
            coverView.getLayoutParams().height = coverHeight;
            coverView.setCoverSize(coverWidth, coverHeight);
        }
    }
}
