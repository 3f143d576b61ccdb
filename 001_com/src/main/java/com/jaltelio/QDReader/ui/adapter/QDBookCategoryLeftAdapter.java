/*
 * Renders the left column of a category screen. Each BookCategoryLeftItem gets one row; the row at
 * currentPosition is highlighted, and rows can carry red-dot markers. setData, setCurrentPosition
 * and setCanReport only store values, which take effect on the next bind. A tap forwards the
 * position to OnItemClickListener and, for a show-type 1 red dot, reports the dot and clears it
 * from the item. Each bind also logs a column record through AutoTracker and, while canReport is
 * true, reports show-type 2 and 4 red dots.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.QDUITagView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.TrackingLayoutInflater;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookCategoryLeftItem;
import com.jaltelio.QDReader.repository.entity.RedDot;
import com.jaltelio.QDReader.util.RedDotAnimator;

import java.util.List;

public class QDBookCategoryLeftAdapter extends QDRecyclerViewAdapter {
    private List<BookCategoryLeftItem> mLeftItems;
    /**
     * Index of the highlighted row. It defaults to 0, so the first row is highlighted until
     * setCurrentPosition is called.
     */
    private int currentPosition;
    private OnItemClickListener onItemClickListener;
    /**
     * Controls the red-dot reports made during binding; false by default.
     */
    private boolean canReport;

    public QDBookCategoryLeftAdapter(Context context) {
        super(context);

        // Replaces the inherited inflater with a tracking wrapper, so item views inflated in
        // onCreateContentItemViewHolder go through it.
        mInflater = TrackingLayoutInflater.wrap(mInflater);
    }

    @Override
    protected int getContentItemCount() {
        return mLeftItems != null ? mLeftItems.size() : 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
        View v =  mInflater.inflate(R.layout.item_book_category_left, viewGroup, false);
        CategoryViewHolder holder = new CategoryViewHolder(v);
        return holder;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        BookCategoryLeftItem item = mLeftItems.get(position);
        // A null entry leaves the holder showing whatever it last showed.
        if (item != null) {
            // The selected row gets the red marker, fake bold and color zm. Other rows reset all
            // three, because holders are recycled.
            if (currentPosition == position) {
                categoryHolder.redTag.setVisibility(View.VISIBLE);
                categoryHolder.titleView.getPaint().setFakeBoldText(true);
                categoryHolder.titleView.setTextColor(SkinManager2.getColor(R.color.zm));
            } else {
                categoryHolder.redTag.setVisibility(View.GONE);
                categoryHolder.titleView.getPaint().setFakeBoldText(false);
                categoryHolder.titleView.setTextColor(SkinManager2.getColor(R.color.a2a));
            }

            categoryHolder.titleView.setText(TextUtils.isEmpty(item.categoryName) ? "" : item.categoryName);
            // position is captured at bind time, and the item is read again from mLeftItems when
            // the row is tapped.
            categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The red-dot handling below runs only when a listener is set; the click is
                    // tracked either way.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                        BookCategoryLeftItem item = mLeftItems.get(position);

                        if (item != null) {
                            RedDot redDot = item.redDot;
                            // A show-type 1 dot is reported on tap, then removed from the item,
                            // and the row is rebound so the dot disappears.
                            if (redDot != null && redDot.getShowType() == 1) {
                                new RedDotAnimator().uploadRedDot(redDot.getPositionMark(),
                                    item.configId, item.expiredTime, redDot.getShowType(), "CATEGORY_PAGE");
                                ((BookCategoryLeftItem)mLeftItems.get(position)).redDot = null;
                                notifyContentItemChanged(position);
                            }
                        }
                    }
                    AppClickTracker.trackView(view);
                }
            });
            // Both markers are hidden first so a recycled holder does not keep a dot from another
            // item.
            categoryHolder.redDotView.setVisibility(View.GONE);
            categoryHolder.redDotTagView.setVisibility(View.GONE);
            RedDot redDot = item.redDot;
            if (redDot != null) {
                int dotType = redDot.getDotType();
                // Dot type 1 shows the plain dot and type 2 shows the tag with the dot's text; any
                // other type shows neither.
                if (dotType == 1) {
                    categoryHolder.redDotView.setVisibility(View.VISIBLE);
                } else if (dotType == 2){
                    categoryHolder.redDotTagView.setVisibility(View.VISIBLE);
                    categoryHolder.redDotTagView.setText(item.redDot.getText());
                }
                // This report runs on every bind while canReport is true, so each rebind of the
                // same row reports again.
                if (canReport && (item.redDot.getShowType() == 2 || item.redDot.getShowType() == 4)) {
                    new RedDotAnimator().uploadRedDot(item.redDot.getPositionMark(), item.configId,
                            item.expiredTime, item.redDot.getShowType(), "CATEGORY_PAGE");
                }
            } else {
                // Without a RedDot, only the item with id -100 uses its showReddot flag to show
                // the plain dot.
                if (item.id == -100) {
                    categoryHolder.redDotView.setVisibility(item.showReddot ? View.VISIBLE : View.GONE);
                }
            }
            // The gap shows only when the next entry exists and its isTag() is true. getItem gives
            // null for an index outside its bounds check or when no list is set, and null hides
            // the gap.
            BookCategoryLeftItem nextItem = getItem(position + 1);
            if (position == getItemCount() || nextItem == null || (!nextItem.isTag())) {
                categoryHolder.gapView.setVisibility(View.GONE);
            } else {
                categoryHolder.gapView.setVisibility(View.VISIBLE);
            }

            // Logs one column record per bind. spdid is "1" when the item has a red dot and "0"
            // otherwise, and ex2 carries the dot type or an empty string.
            AutoTracker.trackColumn(new AutoTrackerItem.Builder()
                    .setPdt("8")
                    .setPn("QDBookCategoryActivity")
                    .setCol("fenleitab")
                    .setSpdt("15")
                    .setSpdid(item.redDot == null ? "0" : "1")
                    .setEx1(String.valueOf(item.configId))
                    .setEx2(item.redDot != null ? String.valueOf(item.redDot.getDotType()) : "")
                    .setEx4(item.positionMark)
                    .buildCol());
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View redTag;
        View gapView;
        View redTagAlt;
        QDUITagView redDotTagView;
        TextView redDotView;

        /**
         * Looks up the row's views once per holder; redTag and redTagAlt come from the same id.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);
            LinearLayout mLinearView = itemView.findViewById(R.id.layoutRoot);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            redTag = itemView.findViewById(R.id.red_tag);
            gapView = itemView.findViewById(R.id.gapGroup);

            mLinearView = (LinearLayout) itemView.findViewById(R.id.layoutRoot);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            redTagAlt = itemView.findViewById(R.id.red_tag);
            redDotTagView = itemView.findViewById(R.id.redDotTag);
            redDotView = (TextView) itemView.findViewById(R.id.redDot);
        }
    }

    /**
     * Only stores the index; rows change their highlight on their next bind.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setData(List<BookCategoryLeftItem> data) {
        mLeftItems = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns null for negative indexes, for indexes at or above getItemCount(), and when no list
     * is set.
     */
    @Override
    public BookCategoryLeftItem getItem(int i) {
        if (i <= -1 || i >= getItemCount()) {
            return null;
        }
        return mLeftItems != null ? mLeftItems.get(i) : null;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
