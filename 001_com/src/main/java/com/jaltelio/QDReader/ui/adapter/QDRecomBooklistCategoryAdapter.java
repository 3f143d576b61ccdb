/*
 * Lays out booklist category labels in a grid where heading rows span the full width and each
 * label row takes one cell. Each entry in mItems carries its own type, TYPE_HEAD or TYPE_ITEM, and
 * that type decides the view type, the layout that is inflated, the span size and how the row is
 * bound. Label rows are drawn in one of three looks, chosen from mEnable and mChecked. Label
 * holders receive the label callback, this adapter and the item list when they are created.
 * setItems has to supply the list before the grid asks for span sizes or rows.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.layoutmanager.SpeedLayoutManager;
import com.jaltelio.QDReader.repository.entity.QDRecomBooklistCategoryItem;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListCategoryActivity;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListCategoryViewHolder;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDRecomBooklistCategoryAdapter extends QDRecyclerViewAdapter {
    /**
     * A flat list that mixes headings and labels in display order. It is also handed to each label
     * holder.
     */
    private List<QDRecomBooklistCategoryItem> mItems;
    /**
     * Read only during binding, so a new message reaches rows as they are bound again.
     */
    private String mToastMessage;
    private QDRecomBookListCategoryActivity.OnLabelSelectedListener mLabelCallback;

    static class HeaderViewHolder extends BaseViewHolder {
        TextView titleView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13689);
            titleView = (TextView) itemView.findViewById(R.id.txTitle);
            AppMethodBeat.o(13689);
        }
    }

    public QDRecomBooklistCategoryAdapter(Context ctx, SpeedLayoutManager layoutManager,
                                          QDRecomBookListCategoryActivity.OnLabelSelectedListener labelCallback) {
        super(ctx);
        AppMethodBeat.i(13894);
        mLabelCallback = labelCallback;
        final SpeedLayoutManager manager = layoutManager;
        // Installs the span lookup on the caller's grid manager during construction. For each
        // position it asks isSection: a heading gets all getSpanCount() cells and a label gets
        // one. For example, with a span count of 4, a heading fills a row on its own and up to
        // four labels share the next row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                AppMethodBeat.i(14941);
                int a = isSection(position) ? manager.getSpanCount() : 1;
                AppMethodBeat.o(14941);
                return a;
            }
        });
        AppMethodBeat.o(13894);
    }

    private boolean isSection(int position) {
        AppMethodBeat.i(13903);
        // False for a null or empty list. Otherwise the item at the given position decides, and a
        // position outside the list throws.
        boolean a = mItems != null && mItems.size() > 0 && mItems.get(position).mType == QDRecomBooklistCategoryItem.TYPE_HEAD;
        AppMethodBeat.o(13903);
        return a;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13942);
        // A null or empty list counts as zero rows.
        if (mItems != null && mItems.size() > 0) {
            int size = mItems.size();
            AppMethodBeat.o(13942);
            return size;
        }
        AppMethodBeat.o(13942);
        return 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13936);
        // Falls back to view type 0 when no list is set or the position is negative.
        if (mItems != null && position >= 0 && position <= mItems.size()) {
            int a = mItems.get(position).mType;
            AppMethodBeat.o(13936);
            return a;
        }
        AppMethodBeat.o(13936);
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13961);
        if (viewType == QDRecomBooklistCategoryItem.TYPE_HEAD) {
            View view = mInflater.inflate(R.layout.recom_booklist_category_item, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            AppMethodBeat.o(13961);
            return headerViewHolder;
        } else if (viewType == QDRecomBooklistCategoryItem.TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.recom_booklist_category_sub_item, parent, false);
            // Each label holder gets the label callback, this adapter and the list mItems refers
            // to at creation. A later setItems does not change the list an existing holder
            // received.
            BookListCategoryViewHolder viewHolder = new BookListCategoryViewHolder(view, ctx, mLabelCallback, this, mItems);
            AppMethodBeat.o(13961);
            return viewHolder;
        }
        // Any other view type gets an empty placeholder View, and binding draws nothing for such
        // rows.
        BaseViewHolder viewHolder2 = new BaseViewHolder(new View(ctx));
        AppMethodBeat.o(13961);
        return viewHolder2;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14024);
        QDRecomBooklistCategoryItem item = getItemAt(position);
        if (item == null) {
            AppMethodBeat.o(14024);
            return;
        }
        // The view type comes from the item, and the holder class is checked again before each
        // cast.
        if (getContentItemViewType(position) == QDRecomBooklistCategoryItem.TYPE_HEAD) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.titleView.setText(item.mCategoryName);
            }
        } else if (getContentItemViewType(position) == QDRecomBooklistCategoryItem.TYPE_ITEM) {
            if (!(holder instanceof BookListCategoryViewHolder)) {
                AppMethodBeat.o(14024);
                return;
            }
            BookListCategoryViewHolder viewHolder = (BookListCategoryViewHolder) holder;
            // Each bind pushes the current toast message and the item's mEnable into the holder,
            // so a recycled holder picks up the latest values.
            viewHolder.setToastMessage(mToastMessage);
            viewHolder.setSelectMode(item.mEnable);
            // The root view's background is cast to GradientDrawable and changed in place. Every
            // branch below sets its fill, stroke and text colour, so no colour from a previous
            // item survives recycling.
            GradientDrawable drawable = (GradientDrawable) viewHolder.rootView.getBackground();
            drawable.setCornerRadius(DensityUtil.dpToPx(3f));
            // Any mEnable other than 1 draws the disabled look, whatever mChecked holds: a25 text
            // on the a27 fill, a zero-width stroke, no left icon and normal weight.
            if (item.mEnable != 1) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(ctx, R.color.a25));
                drawable.setStroke(0, ContextCompat.getColor(ctx, R.color.a27));
                drawable.setColor(ContextCompat.getColor(ctx, R.color.a27));
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.titleView.setTypeface(Typeface.create(viewHolder.titleView.getTypeface(), Typeface.NORMAL));
                viewHolder.itemView.setBackgroundDrawable(drawable);
            } else if (item.mChecked) {
                drawable.setColor(ContextCompat.getColor(ctx, R.color.zl));
                drawable.setStroke(0, ContextCompat.getColor(ctx, R.color.zl));
                viewHolder.titleView.setTextColor(ContextCompat.getColor(ctx, R.color.zm));
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arz, 0, 0, 0);
                viewHolder.titleView.setTypeface(viewHolder.titleView.getTypeface(), Typeface.BOLD);
                viewHolder.itemView.setBackgroundDrawable(drawable);
            } else {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(ctx, R.color.a2a));
                drawable.setColor(ContextCompat.getColor(ctx, R.color.a27));
                drawable.setStroke(0, ContextCompat.getColor(ctx, R.color.a27));
                viewHolder.titleView.setTypeface(Typeface.create(viewHolder.titleView.getTypeface(), Typeface.NORMAL));
                viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                viewHolder.itemView.setBackgroundDrawable(drawable);
            }
            // The holder is given its position, and the label id is stored in the title view's
            // tag.
            viewHolder.setSelectedIndex(position);
            viewHolder.titleView.setText(item.mLabelName);
            viewHolder.titleView.setTag(item.mLabelId);
        }
        AppMethodBeat.o(14024);
    }

    @Override
    public Object getItem(int index) {
        AppMethodBeat.i(14028);
        QDRecomBooklistCategoryItem item = getItemAt(index);
        AppMethodBeat.o(14028);
        return item;
    }

    public void setItems(List<QDRecomBooklistCategoryItem> items) {
        // Stored by reference; nothing here notifies the RecyclerView of the change.
        this.mItems = items;
    }

    public void setToastMessage(String toastMessage) {
        this.mToastMessage = toastMessage;
    }

    public QDRecomBooklistCategoryItem getItemAt(int index) {
        AppMethodBeat.i(13922);
        // Returns null for a null or empty list; the index is not range-checked.
        if (mItems != null && mItems.size() > 0) {
            QDRecomBooklistCategoryItem a = mItems.get(index);
            AppMethodBeat.o(13922);
            return a;
        }
        AppMethodBeat.o(13922);
        return null;
    }
}
