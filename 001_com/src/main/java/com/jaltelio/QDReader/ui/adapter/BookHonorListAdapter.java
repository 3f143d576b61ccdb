/*
 * Feeds a two-section honor list to the shared recycler adapter base, with each section backed by
 * its own list: special honors are reported as header rows and common honors as content rows. The
 * lists arrive through the constructor or the setters. Nothing is redrawn until refresh() calls
 * notifyDataSetChanged(), so callers set the lists and the show flag first and refresh after.
 * Special rows bind an icon, title, subtitle, date and two dividers, while common rows bind only a
 * title and a date. Each method brackets its body with AppMethodBeat.i and AppMethodBeat.o calls
 * carrying the same id, on early returns too.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookHonorItem;
import com.jaltelio.QDReader.ui.activity.BookHonorListActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class BookHonorListAdapter extends QDRecyclerViewAdapter {
    /**
     * When false, special rows are still counted and handed holders, but their layout is set GONE,
     * so the section collapses without shifting any row positions.
     */
    private boolean showSpecialHonor = true;
    private List<BookHonorItem> specialHonorItems;
    private List<BookHonorItem> commonHonorItems;

    public BookHonorListAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13266);
        // The context is cast to BookHonorListActivity, so building the adapter from any other
        // context throws ClassCastException.
        this.ctx = (BookHonorListActivity) context;
        AppMethodBeat.o(13266);
    }

    public BookHonorListAdapter(Context context, List<BookHonorItem> specialItems, List<BookHonorItem> commonItems) {
        super(context);
        AppMethodBeat.i(13269);
        this.ctx = (BookHonorListActivity) context;
        this.specialHonorItems = specialItems;
        this.commonHonorItems = commonItems;
        AppMethodBeat.o(13269);
    }

    @Override
    public BookHonorItem getItem(int position) {
        AppMethodBeat.i(13337);
        // Only the common list is consulted, so position is a content index; a null list yields
        // null, while an index outside 0..size-1 throws from List.get.
        BookHonorItem honorItem = null;
        if (this.commonHonorItems != null) {
            //return the common honor item at position
            honorItem = commonHonorItems.get(position);
        }
        AppMethodBeat.o(13337);
        return honorItem;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13288);
        //return the number of common items
        int count = this.commonHonorItems == null ? 0 : commonHonorItems.size();
        AppMethodBeat.o(13288);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        AppMethodBeat.i(13285);
        //return the number of special honor items
        int count = this.specialHonorItems == null ? 0 : specialHonorItems.size();
        AppMethodBeat.o(13285);
        return count;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13331);
        CommonHonorViewHolder commonHonorViewHolder = (CommonHonorViewHolder) holder;
        // Guards against a position past the list: with 2 items size-1 is 1, so position 2 returns
        // early and the holder keeps whatever it showed last.
        if (this.commonHonorItems == null || (this.commonHonorItems.size() - 1) < position) {
            AppMethodBeat.o(13331);
            return;
        }
        // Time is held as text and parsed with Long.valueOf before being formatted as year, month
        // and day; a null or non-numeric Time throws NumberFormatException here, and the same
        // happens in the special binder.
        BookHonorItem item = this.commonHonorItems.get(position);

        //set title to text view
        commonHonorViewHolder.titleTextView.setText(item.Title);
        //format date of honor
        commonHonorViewHolder.dateTextView.setText(StringUtils2.formatDateWithPattern(Long.valueOf(item.Time).longValue(), "yyyy年MM月dd日"));
        AppMethodBeat.o(13331);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13323);
        SpecialHonorViewHolder specialHonorViewHolder = (SpecialHonorViewHolder) holder;
        if (this.specialHonorItems == null || (this.specialHonorItems.size() - 1) < position) {
            AppMethodBeat.o(13323);
            return;
        }
        //not show the special honor
        if (!this.showSpecialHonor) {
            // 8 is View.GONE; returning here skips loading the icon and text, so a hidden row is
            // not refreshed.
            specialHonorViewHolder.itemLayout.setVisibility(8);
            AppMethodBeat.o(13323);
            return;
        }
        // 0 is View.VISIBLE, set on every shown bind because a recycled holder may come back
        // hidden.
        specialHonorViewHolder.itemLayout.setVisibility(0);
        BookHonorItem item = this.specialHonorItems.get(position);

        //load icon image
        YWImageLoader.loadImage(specialHonorViewHolder.iconImageView, item.IconUrl);
        //set title to text view
        specialHonorViewHolder.titleTextView.setText(item.Title);

        specialHonorViewHolder.subtitleTextView.setText(item.SubTitle);
        //format date of obtaining honor
        specialHonorViewHolder.dateTextView.setText(StringUtils2.formatDateWithPattern(Long.valueOf(item.Time).longValue(), "yyyy年MM月dd日"));

        // Only the last special row swaps dividers: with 3 items, position 2 hides the bottom
        // divider and shows the category divider, while positions 0 and 1 do the reverse; both
        // branches set both views because holders are recycled.
        if (position == this.specialHonorItems.size() - 1) {
            specialHonorViewHolder.bottomDividerView.setVisibility(8);
            specialHonorViewHolder.categoryDividerView.setVisibility(0);
        } else {
            specialHonorViewHolder.bottomDividerView.setVisibility(0);
            specialHonorViewHolder.categoryDividerView.setVisibility(8);
        }
        AppMethodBeat.o(13323);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13302);
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        View view = this.mInflater.inflate(R.layout.item_bookhonor_common, parent, false);
        CommonHonorViewHolder holder = new CommonHonorViewHolder(view);
        AppMethodBeat.o(13302);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13295);
        // The viewType argument is ignored, so every header row gets a SpecialHonorViewHolder on
        // the special layout.
        View view = this.mInflater.inflate(R.layout.item_bookhonor_special, parent, false);
        SpecialHonorViewHolder holder = new SpecialHonorViewHolder(view);
        AppMethodBeat.o(13295);
        return holder;
    }

    /**
     * Redraws every row; the setters below only swap references, so call this after them.
     */
    public void refresh() {
        AppMethodBeat.i(13339);
        this.notifyDataSetChanged();
        AppMethodBeat.o(13339);
    }

    public void setCommonHonorList(List<BookHonorItem> list) {
        this.commonHonorItems = list;
    }

    /**
     * Takes effect on the next bind, so follow with refresh() to update rows already on screen.
     */
    public void setShowSpecialHonor(boolean isShow) {
        this.showSpecialHonor = isShow;
    }

    public void setSpecialHonorList(List<BookHonorItem> list) {
        this.specialHonorItems = list;
    }

    /**
     * Holds the title and date views of a common row, looked up once when the holder is built.
     */
    static class CommonHonorViewHolder extends BaseViewHolder {
        public TextView dateTextView;
        public TextView titleTextView;

        public CommonHonorViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13911);
            this.titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
            this.dateTextView = (TextView) itemView.findViewById(R.id.date_textview);
            AppMethodBeat.o(13911);
        }
    }

    /**
     * Caches the views of a special row; itemLayout is the part hidden when special honors are
     * switched off.
     */
    static class SpecialHonorViewHolder extends BaseViewHolder {
        public View bottomDividerView;
        public View categoryDividerView;
        public TextView dateTextView;
        public ImageView iconImageView;
        public RelativeLayout itemLayout;
        public TextView subtitleTextView;
        public TextView titleTextView;

        public SpecialHonorViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14807);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.book_honor_special_item_layout);
            this.iconImageView = (ImageView) itemView.findViewById(R.id.icon_qdimageview);
            this.titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
            this.subtitleTextView = (TextView) itemView.findViewById(R.id.subtitle_textview);
            this.dateTextView = (TextView) itemView.findViewById(R.id.date_textview);
            this.bottomDividerView = itemView.findViewById(R.id.bottom_divider_view);
            this.categoryDividerView = itemView.findViewById(R.id.category_divider_view);
            AppMethodBeat.o(14807);
        }
    }
}
