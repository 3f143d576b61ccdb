package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDBookCommentComponent;

import java.util.ArrayList;

/**
 * The book comment list (BookCommentListActivity): one QDBookCommentComponent row per comment,
 * clipped to five lines with its reply count. The row's comment and reply-count views carry the
 * row index in the interaction_item_position tag for the screen's click listener, which opens the
 * comment's detail.
 */
public class CommentListAdapter2 extends QDRecyclerViewAdapter<CommentItem> {

    /** Five lines, the reply count with its "comment" text, no like button. */
    private static final int STYLE_LIST = 5;

    private final View.OnClickListener onClickListener;
    private ArrayList<CommentItem> items;

    public CommentListAdapter2(Context context, View.OnClickListener onClickListener) {
        super(context);
        this.onClickListener = onClickListener;
    }

    /** Takes the list itself (later appends to it show after a notify). */
    public void setData(ArrayList<CommentItem> items) {
        this.items = items;
    }

    /** The number of comments held. */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getContentItemCount() {
        return getCount();
    }

    @Override
    public CommentItem getItem(int position) {
        return position > -1 && position < getCount() ? items.get(position) : null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return QDBookCommentComponent.createViewHolder(ctx, parent, STYLE_LIST, onClickListener);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentItem item = getItem(position);
        if (item != null) {
            QDBookCommentComponent.bindViewHolder(holder, item, position, -1L);
        }
    }
}
