/*
 * Shows a book list's comments, with an optional header card for the book list detail above them.
 * The header row exists only once setRecomBookDetail has supplied a detail. Each comment row is a
 * CommentViewHolder, bound with the comment, the self-created flag, the cursor id and the book
 * list id. The CommentsListener and the click listener given at construction are passed to the
 * holders as they are created. clearCursor changes the cursor id that later binds of both the
 * header and the comments receive.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDRecomBookCommentsItem;
import com.jaltelio.QDReader.repository.entity.RecBookListDetail;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListDetailViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.CommentViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDRecomCommentsBookListAdapter extends QDRecyclerViewAdapter {
    private List<QDRecomBookCommentsItem> commentList;
    /**
     * Read on each comment bind; setSelfCreated changes it for rows bound afterwards.
     */
    private boolean isSelfCreated;
    private RecBookListDetail mRecomBookDetail;
    private CommentsListener commentsListener;
    /**
     * Passed to every comment bind and header bind; clearCursor sets it to -1.
     */
    private long mCursorId;
    private long mBooklistId;
    private View.OnClickListener mOnClickListener;

    /**
     * Handed to each CommentViewHolder at creation. The adapter itself never calls any of these
     * methods.
     */
    public interface CommentsListener {
        void onDeleteSuccess(boolean isDeleteRootComment);

        void onDeleteFailed(String s);

        void onRePly(long moreId, QDRecomBookCommentsItem item);
    }

    public QDRecomCommentsBookListAdapter(Context context, CommentsListener listener,
                                          long cursorId, long booklistId, View.OnClickListener onClickListener) {
        super(context);
        this.commentsListener = listener;
        this.mCursorId = cursorId;
        this.mBooklistId = booklistId;
        this.mOnClickListener = onClickListener;
    }

    public void clearCursor() {
        // Rows bound after this call receive -1. Rows already on screen keep the old value until
        // they are bound again.
        mCursorId = -1;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14440);
        int size = commentList == null ? 0 : commentList.size();
        AppMethodBeat.o(14440);
        return size;
    }

    @Override
    public int getHeaderItemCount() {
        // One header row while a detail is set and none while it is null. The adapter's own
        // content binding reads only commentList.
        return mRecomBookDetail == null ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14484);
        View view = mInflater.inflate(R.layout.recom_book_list_comment_item, parent, false);
        CommentViewHolder commentViewHolder = new CommentViewHolder(view, ctx, commentsListener);
        AppMethodBeat.o(14484);
        return commentViewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14502);
        QDRecomBookCommentsItem item = getItemAt(position);
        if (item == null) {
            AppMethodBeat.o(14502);
            return;
        }
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // isSelfCreated and mCursorId are read at bind time, so changes made through
        // setSelfCreated or clearCursor appear on rows bound afterwards.
        viewHolder.bindItem(item, isSelfCreated, mCursorId, mBooklistId);
        AppMethodBeat.o(14502);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(
            ViewGroup parent, int viewType) {
        AppMethodBeat.i(14469);
        View view = mInflater.inflate(R.layout.item_comment_header_card, parent, false);
        // The header card gets the click listener from the constructor, not the CommentsListener.
        BookListDetailViewHolder bookListDetailViewHolder = new BookListDetailViewHolder(view, mOnClickListener);
        AppMethodBeat.o(14469);
        return bookListDetailViewHolder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14478);
        if (holder instanceof BookListDetailViewHolder) {
            BookListDetailViewHolder viewHolder = (BookListDetailViewHolder) holder;
            // Binds the stored detail together with the same cursor id the comment rows receive.
            viewHolder.bindDetail(mRecomBookDetail,  mCursorId);
        }
        AppMethodBeat.o(14478);
    }

    @Override
    public Object getItem(int index) {
        AppMethodBeat.i(14509);
        QDRecomBookCommentsItem item = getItemAt(index);
        AppMethodBeat.o(14509);
        return item;
    }

    public void setCommentList(List<QDRecomBookCommentsItem> mCommentList) {
        // Stored by reference; a null list counts as zero rows.
        this.commentList = mCommentList;
    }

    public void setRecomBookDetail(RecBookListDetail recomBookDetail) {
        // Setting null removes the header from the row count; setting a detail adds it.
        this.mRecomBookDetail = recomBookDetail;
    }

    public void setSelfCreated(boolean selfCreated) {
        isSelfCreated = selfCreated;
    }

    public QDRecomBookCommentsItem getItemAt(int index) {
        AppMethodBeat.i(14459);
        // Returns null for a null or empty list; the index is not range-checked.
        if (commentList != null && commentList.size() > 0) {
            QDRecomBookCommentsItem a = commentList.get(index);
            AppMethodBeat.o(14459);
            return a;
        } else {
            AppMethodBeat.o(14459);
            return null;
        }
    }
}
