package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.CommentItem;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.ui.viewholder.BookPartViewHolder;
import com.jaltelio.QDReader.ui.viewholder.QDBookCommentComponent;

import java.util.ArrayList;

/**
 * The book comment detail list (BookCommentDetailActivity), the book-comment twin of
 * CommentDetailAdapter: up to two header rows (the book card, then the comment itself) before the
 * reply rows, each comment drawn by QDBookCommentComponent. The comment rows carry their position
 * in the interaction_item_position tag for the screen's click and long-click listeners:
 * RecyclerView.NO_POSITION for the header comment, the reply's index for a reply.
 */
public class CommentListAdapter extends QDRecyclerViewAdapter<CommentItem> {

    private static final int HEADER_TYPE_BOOK_CARD = 1;
    private static final int HEADER_TYPE_COMMENT = 2;
    /** Replies show in full with the "reply @name" prefix and no reply count. */
    private static final int STYLE_REPLY = 3;
    /** The header comment shows in full without counts (the component's default style). */
    private static final int STYLE_HEADER = 0;

    private final View.OnClickListener onClickListener;
    private final View.OnLongClickListener onLongClickListener;
    private BookPartItem bookItem;
    private CommentItem headerItem;
    private ArrayList<CommentItem> items;

    public CommentListAdapter(Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        super(context);
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    /** Takes the book card (may be null), the comment and its replies; the caller notifies. */
    public void setData(BookPartItem bookItem, CommentItem headerItem, ArrayList<CommentItem> items) {
        this.bookItem = bookItem;
        this.headerItem = headerItem;
        this.items = items;
    }

    @Override
    public int getContentItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getHeaderItemCount() {
        return (bookItem != null ? 1 : 0) + (headerItem != null ? 1 : 0);
    }

    @Override
    protected int getHeaderItemViewType(int position) {
        return position == 0 && bookItem != null ? HEADER_TYPE_BOOK_CARD : HEADER_TYPE_COMMENT;
    }

    @Override
    public CommentItem getItem(int position) {
        return position > -1 && position < getContentItemCount() ? items.get(position) : null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE_BOOK_CARD) {
            return new BookPartViewHolder(mInflater.inflate(R.layout.bookcomment_bookcard_layout, parent, false));
        }
        return QDBookCommentComponent.createViewHolder(ctx, parent, STYLE_HEADER, onClickListener, onLongClickListener);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getHeaderItemViewType(position) == HEADER_TYPE_BOOK_CARD) {
            ((BookPartViewHolder) holder).bindData(bookItem);
        } else if (headerItem != null) {
            QDBookCommentComponent.bindViewHolder(holder, headerItem, RecyclerView.NO_POSITION, -1L);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return QDBookCommentComponent.createViewHolder(ctx, parent, STYLE_REPLY, onClickListener, onLongClickListener);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentItem item = getItem(position);
        if (item != null) {
            QDBookCommentComponent.bindViewHolder(holder, item, position, -1L);
        }
    }
}
