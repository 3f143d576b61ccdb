/*
 * Shows a list of recommended books, where each row has a cover loaded from the book id, a title,
 * a reason text, an optional horizontal strip of tag chips and an arrow. setData swaps in the list
 * and refreshes. The base adapter then asks getContentItemCount, creates BookViewHolder rows and
 * binds each one by position. Each bound row gets a fresh TagAdapter fed with that book's tag
 * list, while the row's horizontal layout manager is set only once, when the row is created. Row
 * taps go through notifyItemClicked, which passes the position to the optional OnItemClickListener
 * and reports the view to AppClickTracker.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.newuser.mustread.MustBookItem;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.display.DensityUtils;

import java.util.List;

public class QuitBookAdapter extends QDRecyclerViewAdapter {
    /**
     * Holds the list reference given to setData as it is; a null list counts as zero rows in
     * getContentItemCount and yields null from getBookItem.
     */
    private List<MustBookItem> bookItems;
    /**
     * Built once in the constructor: wrap-content width (-2), a height of 16 dp, centred gravity
     * and a 4 dp right margin.
     */
    private final LinearLayout.LayoutParams params;
    private OnItemClickListener itemClickListener;
    /**
     * Fixed at construction and read on every bind to show or hide the row arrow; rows get a click
     * listener either way.
     */
    private boolean canClickItem;

    public QuitBookAdapter(Context context, boolean canClickItem) {
        super(context);
        // Each AppMethodBeat.i(id) in these classes is paired with AppMethodBeat.o(id) with the
        // same id on every return path.
        AppMethodBeat.i(14812);
        this.params = new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(16.0F));
        this.params.gravity = Gravity.CENTER;
        this.params.setMargins(0, 0, DensityUtils.dpToPx(4.0F), 0);
        this.canClickItem = canClickItem;
        AppMethodBeat.o(14812);
    }

    /**
     * Called from every row's click lambda. The listener may be unset, but the view is passed to
     * AppClickTracker in both cases.
     */
    private void notifyItemClicked(int pos, View view) {
        AppMethodBeat.i(14888);
        OnItemClickListener listener = this.itemClickListener;
        if (listener != null)
            listener.onItemClick(pos);

        AppClickTracker.trackView(view);
        AppMethodBeat.o(14888);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14827);
        int size = this.bookItems == null ? 0 : this.bookItems.size();
        AppMethodBeat.o(14827);
        return size;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14883);
        MustBookItem temp = getBookItem(position);
        AppMethodBeat.o(14883);
        return temp;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppMethodBeat.i(14870);
        if (holder instanceof BookViewHolder) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // The cover URL is derived from the book id alone, and the same drawable is passed for
            // both fallback arguments of loadImage.
            YWImageLoader.loadImage(bookViewHolder.coverView, BookCoverUrls.getScreenCoverUrl(bookItems.get(position).getBookId()), R.drawable.a8e, R.drawable.a8e);
            bookViewHolder.titleView.setText(bookItems.get(position).getBookName());
            bookViewHolder.msgView.setText(bookItems.get(position).getReason());
            // Holders are recycled, so leftover views from an earlier book are cleared before the
            // tag strip is rebuilt.
            bookViewHolder.tagsView.removeAllViews();
            // A null or empty tag list hides the strip with GONE, so the row collapses without an
            // empty gap.
            if (bookItems.get(position).getTagList() != null && bookItems.get(position).getTagList().size() > 0) {
                bookViewHolder.tagsView.setVisibility(View.VISIBLE);
                // A new TagAdapter is made on each bind, so a recycled row never keeps the
                // previous book's tag data.
                TagAdapter adapter = new TagAdapter();
                bookViewHolder.tagsView.setAdapter(adapter);
                // A recycled row already carries the divider from its last bind. Dropping index 0
                // first keeps exactly one 4 dp DividerDecoration instead of adding one more on
                // every rebind.
                if (bookViewHolder.tagsView.getItemDecorationCount() > 0)
                    bookViewHolder.tagsView.removeItemDecorationAt(0);
                bookViewHolder.tagsView.addItemDecoration(new DividerDecoration(ctx, 1, DensityUtils.dpToPx(4.0F),
                        ctx.getResources().getColor(R.color.a39)));
                adapter.setData(bookItems.get(position).getTagList());
            } else
                bookViewHolder.tagsView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the arrow's space, so text layout is the same
            // whether or not clicks are enabled.
            bookViewHolder.arrowView.setVisibility(canClickItem ? View.VISIBLE : View.INVISIBLE);
            // The lambda captures the position as it was at bind time and reports that index, not
            // a freshly looked-up one.
            bookViewHolder.itemView.setOnClickListener(v -> QuitBookAdapter.this.notifyItemClicked(position, v));
        }
        AppMethodBeat.o(14870);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(14834);
        // The row is inflated without a parent, so the layout's root layout attributes are not
        // applied against the RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_recommend, null);
        BookViewHolder viewHolder = new BookViewHolder(itemView);
        // Set once per holder here, so each bind only has to swap the adapter and decoration.
        viewHolder.tagsView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        AppMethodBeat.o(14834);
        return viewHolder;
    }

    /**
     * Stores the caller's list without copying it and redraws every row. Passing null empties the
     * list.
     */
    public void setData(List<MustBookItem> data) {
        AppMethodBeat.i(14816);
        bookItems = data;
        notifyDataSetChanged();
        AppMethodBeat.o(14816);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns null while no list is set; otherwise it defers to List.get, which throws for an
     * index outside 0..size-1.
     */
    public MustBookItem getBookItem(int position) {
        AppMethodBeat.i(14879);
        MustBookItem temp = bookItems == null ? null : bookItems.get(position);
        AppMethodBeat.o(14879);
        return temp;
    }

    private static class BookViewHolder extends BaseViewHolder {
        public final ImageView coverView;
        public final TextView titleView;
        public final TextView msgView;
        public final RecyclerView tagsView;
        public final ImageView arrowView;

        public BookViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14065);
            coverView = itemView.findViewById(R.id.ivCover);
            titleView = itemView.findViewById(R.id.tvTitle);
            msgView = itemView.findViewById(R.id.tvMsg);
            tagsView = itemView.findViewById(R.id.llContent);
            arrowView = itemView.findViewById(R.id.ivRight);
            AppMethodBeat.o(14065);
        }
    }

    /**
     * The item view is cast directly, so this holder only fits the plain TextView that
     * TagAdapter.onCreateViewHolder builds.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(15050);
            textView = (TextView) itemView;
            AppMethodBeat.o(15050);
        }
    }

    /**
     * Feeds one row's tag strip. Each tag string becomes one TextView chip, and a null list shows
     * no chips.
     */
    private static class TagAdapter extends RecyclerView.Adapter {
        private List<String> tags;

        TagAdapter() {
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(14243);
            int size = tags == null ? 0 : tags.size();
            AppMethodBeat.o(14243);
            return size;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            AppMethodBeat.i(14237);
            ((TextViewHolder) viewHolder).textView.setText(tags.get(position));
            AppMethodBeat.o(14237);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            AppMethodBeat.i(14233);
            // The chip is built in code at 11 sp, with 3 dp side and 1 dp top and bottom padding,
            // a drawable background and a colour resource for the text.
            TextView itemView = new TextView(viewGroup.getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(11);
            Drawable drawable = viewGroup.getContext().getResources().getDrawable(R.drawable.uh);
            itemView.setPadding(DensityUtils.dpToPx(3.0F), DensityUtils.dpToPx(1.0F), DensityUtils.dpToPx(3.0F), DensityUtils.dpToPx(1.0F));
            itemView.setBackground(drawable);
            itemView.setTextColor(viewGroup.getContext().getResources().getColor(R.color.hi));
            TextViewHolder viewHolder = new TextViewHolder(itemView);
            AppMethodBeat.o(14233);
            return viewHolder;
        }

        public void setData(List<String> data) {
            AppMethodBeat.i(14216);
            tags = data;
            notifyDataSetChanged();
            AppMethodBeat.o(14216);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
