/*
 * Lays out a column's detail page as one RecyclerView list, with each row's type taken from its
 * item's getType(). onCreateContentItemViewHolder maps each type to a layout and holder.
 * onBindContentItemViewHolder then binds by holder class: comment rows, the author row with its
 * follow state, rich-text rows, and a footer that opens SpecialColumnCommentsActivity. setData
 * swaps the list and refreshes. setFollow, setShowFollow and setRequestStateCallback only store
 * values, which the author row reads at its next bind. The most recently created title view is
 * kept so getTitleViewContent can read its text.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnCommentsActivity;
import com.jaltelio.QDReader.ui.viewholder.SkipViewHolder;
import com.jaltelio.QDReader.ui.viewholder.SpecialColumnCommentViewHolder;
import com.jaltelio.QDReader.ui.viewholder.TitleEmptyViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBitmapViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextEmptyViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnDetailAuthorViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnDetailBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnDetailCopyrightViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnDetailTitleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnRichTextViewHolder;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

public class SpecialColumnDetailAdapter extends QDRecyclerViewAdapter {
    /**
     * Handed to the author row on bind only when it is non-null.
     */
    protected RequestStateCallback callback;
    private List<SpecialColumnDetailItem> items;
    private long columnId;
    private boolean isFollow;
    private boolean isShowFollow;
    /**
     * Set each time a type-10 holder is created, so it holds the latest such view, or null before
     * one exists.
     */
    private View titleView;

    public SpecialColumnDetailAdapter(Context context, long id) {
        super(context);
        this.columnId = id;
    }

    /**
     * The "id" extra comes from the item's comment entry, not from this adapter's columnId, so the
     * item must carry a comment entry. The comment count is sent as "CommentCount".
     */
    private void openCommentsPage(SpecialColumnDetailItem item, View v) {
        AppMethodBeat.i(14023);
        Intent intent = new Intent(this.ctx, SpecialColumnCommentsActivity.class);
        intent.putExtra("id", item.getSpecialColumnCommentsItem().columnId);
        intent.putExtra("CommentCount", item.getCommentCount());
        this.ctx.startActivity(intent);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(14023);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13886);
        int count = items != null ? items.size() : 0;
        AppMethodBeat.o(13886);
        return count;
    }

    @Override
    protected int getContentItemViewType(int position) {
        AppMethodBeat.i(13893);
        // A null list yields type 0. That type has no branch in onCreateContentItemViewHolder, so
        // it gets an empty holder.
        int type = items != null ? items.get(position).getType() : 0;
        AppMethodBeat.o(13893);
        return type;
    }

    /**
     * Returns the held list itself, so changes made through it bypass setData's refresh.
     */
    public List<SpecialColumnDetailItem> getData() {
        return this.items;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14012);
        SpecialColumnDetailItem item = getItem_2(position);
        AppMethodBeat.o(14012);
        return item;
    }

    public String getTitleViewContent() {
        AppMethodBeat.i(13998);
        if (titleView == null) {
            AppMethodBeat.o(13998);
            return null;
        }
        // Reads the tvTitle text at call time, so later changes to that view show up here.
        String text = ((TextView) titleView.findViewById(R.id.tvTitle)).getText().toString();
        AppMethodBeat.o(13998);
        return text;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13980);
        final SpecialColumnDetailItem item = getItem_2(position);
        if (item == null) {
            AppMethodBeat.o(13980);
            return;
        }
        // Holder classes are tested in this order and the first match wins. A holder that matches
        // none of them is not bound here.
        if (holder instanceof SpecialColumnCommentViewHolder) {
            SpecialColumnCommentViewHolder commentViewHolder = (SpecialColumnCommentViewHolder) holder;
            // -1L fills the cursor slot that SpecialColumnCommentsListAdapter fills from its
            // cursorId. The title above the comment shows according to whether this is the first
            // comment and whether more exist.
            commentViewHolder.bindData(item.getSpecialColumnCommentsItem(), position, item.getCommentCount(), -1L);
            commentViewHolder.setTitleVisible(item.getIsFirstComment(), item.getHasMoreComment());
        } else if (holder instanceof SpecialColumnDetailAuthorViewHolder) {
            SpecialColumnDetailAuthorViewHolder viewHolder = (SpecialColumnDetailAuthorViewHolder) holder;
            // A null callback is skipped rather than passed on, so a recycled holder keeps any
            // callback it was given earlier.
            if (callback != null) {
                viewHolder.setRequestStateCallback(callback);
            }
            // The follow flags are applied before setData and bindView, so the row is drawn with
            // the current values.
            viewHolder.setShowFollow(isShowFollow);
            viewHolder.setFollow(isFollow);
            viewHolder.setData(item, position);
            viewHolder.bindView();
        } else {
            if (holder instanceof RichTextBaseViewHolder) {
                RichTextBaseViewHolder baseViewHolder = (RichTextBaseViewHolder) holder;
                baseViewHolder.setData(item, position);
                baseViewHolder.bindView();
            } else {
                if (holder instanceof SkipViewHolder) {
                    SkipViewHolder skipViewHolder = (SkipViewHolder) holder;
                    // The label is the a05 string followed by the count in parentheses. For
                    // example, a count of 12 gives the text + "(12)".
                    skipViewHolder.setSkipText(ctx.getString(R.string.a05) + "(" + item.getCommentCount() + ")");
                    skipViewHolder.setSkipClickListener(v -> openCommentsPage(item, v));
                }
            }
        }
        AppMethodBeat.o(13980);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13940);
        // Used only by the fallback at the end, for any type not matched below.
        View view = new View(ctx);
        if (viewType == 10) {
            // Also stored in titleView, so creating another type-10 holder replaces what
            // getTitleViewContent reads.
            titleView = mInflater.inflate(R.layout.item_special_column_detail_title, parent, false);
            SpecialColumnDetailTitleViewHolder viewHolder = new SpecialColumnDetailTitleViewHolder(this.titleView, ctx);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 11) {
            View view1 = mInflater.inflate(R.layout.item_special_column_detail_author, parent, false);
            SpecialColumnDetailAuthorViewHolder viewHolder = new SpecialColumnDetailAuthorViewHolder(view1, ctx, 0);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 12) {
            View view1 = mInflater.inflate(R.layout.item_special_column_detail_copyright, parent, false);
            SpecialColumnDetailCopyrightViewHolder viewHolder = new SpecialColumnDetailCopyrightViewHolder(view1, ctx);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 13) {
            View view1 = mInflater.inflate(R.layout.item_special_column, parent, false);
            view1.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
            SpecialColumnViewHolder viewHolder = new SpecialColumnViewHolder(view1, 0);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 15) {
            View view1 = mInflater.inflate(R.layout.item_common_list_title, parent, false);
            View tvTitle = view1.findViewById(R.id.tvTitle);
            // For type 15 only the title view is painted, and only if the layout contains one.
            if (tvTitle != null) {
                tvTitle.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
            }
            TitleEmptyViewHolder viewHolder = new TitleEmptyViewHolder(view1, ctx.getString(R.string.csz),
                    false);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 1) {
            View view1 = mInflater.inflate(R.layout.item_special_column_detail_text, parent, false);
            SpecialColumnRichTextViewHolder viewHolder = new SpecialColumnRichTextViewHolder(view1);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 2) {
            View view1 = mInflater.inflate(R.layout.item_special_column_detail_book, parent, false);
            // Book holders get this adapter's columnId at creation, not at bind.
            SpecialColumnDetailBookViewHolder viewHolder = new SpecialColumnDetailBookViewHolder(view1, ctx, columnId);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 3) {
            final View view1 = mInflater.inflate(R.layout.item_richtext_bitmap_layout, parent, false);
            RichTextBitmapViewHolder viewHolder = new RichTextBitmapViewHolder(view1, ctx);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 14) {
            View view1 = mInflater.inflate(R.layout.item_special_list_comment, parent, false);
            view1.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
            SpecialColumnCommentViewHolder viewHolder = new SpecialColumnCommentViewHolder(view1);
            AppMethodBeat.o(13940);
            return viewHolder;
        } else if (viewType == 16) {
            View view1 = mInflater.inflate(R.layout.qd_common_list_footer_btn_layout, parent, false);
            view1.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
            SkipViewHolder viewHolder = new SkipViewHolder(view1, 3);
            AppMethodBeat.o(13940);
            return viewHolder;
        }
        RichTextEmptyViewHolder viewHolder = new RichTextEmptyViewHolder(view);
        AppMethodBeat.o(13940);
        return viewHolder;
    }

    /**
     * Keeps the caller's list as given and rebinds every row.
     */
    public void setData(List<SpecialColumnDetailItem> mData) {
        AppMethodBeat.i(13879);
        this.items = mData;
        notifyDataSetChanged();
        AppMethodBeat.o(13879);
    }

    /**
     * None of these three setters refreshes the list; each value reaches the author row only at
     * its next bind.
     */
    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }

    public void setRequestStateCallback(RequestStateCallback callback) {
        this.callback = callback;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    public SpecialColumnDetailItem getItem_2(int position) {
        AppMethodBeat.i(13989);
        // A null list gives null; otherwise List.get throws for a position outside the list.
        SpecialColumnDetailItem item = items == null ? null : items.get(position);
        AppMethodBeat.o(13989);
        return item;
    }
}
