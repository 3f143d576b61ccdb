/*
 * Lays out a post or comment detail screen as up to two header rows followed by reply rows. The
 * first header is a card, either a book card in a BookPartViewHolder or a circle post card in a
 * PostCircleViewHolder, present when setData or setDataForPost supplied one. The next header, or
 * the only one, shows headerData through UGCButtonViewHolder. Reply rows come from the items list
 * and are created and bound by QDUGCUiComponent, which also receives the shared click listeners
 * and mCursorId. The header type is derived from which fields are set and is not stored anywhere.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIErrorLocalView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookPartItem;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.viewholder.BookPartViewHolder;
import com.jaltelio.QDReader.ui.viewholder.PostCircleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.UGCButtonViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CommentDetailAdapter extends QDRecyclerViewAdapter {

    /**
     * Header view types; BOOK_CARD and CIRCLE_POST_CARD only ever occur at header position 0.
     */
    private static final int HEADER_TYPE_BOOK_CARD = 1;
    private static final int HEADER_TYPE_NORMAL = 2;
    private static final int HEADER_TYPE_CIRCLE_POST_CARD = 3;

    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;
    private ArrayList<PostBasicBean> items;
    private BookPartItem bookItem;
    private PostBasicBean headerData;
    private PostBasicBean circlePostBrief;
    /**
     * -1 means no cursor; the value is passed to the UGCButtonViewHolder and reply binds, and
     * clearCursor restores it.
     */
    private long mCursorId = -1L;

    /**
     * Both listener constructors chain to the plain one so the base adapter is set up first; the
     * plain constructor alone leaves both listeners null, and null is what new holders then
     * receive.
     */
    public CommentDetailAdapter(Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this(context);
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    public CommentDetailAdapter(Context context, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener, long mCursorId) {
        this(context);
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
        this.mCursorId = mCursorId;
    }


    public CommentDetailAdapter(Context context) {
        super(context);
    }

    public void clearCursor() {
        mCursorId = -1L;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13517);
        int count = items == null ? 0 : items.size();
        AppMethodBeat.o(13517);
        return count;
    }

    @Override
    public int getHeaderItemCount() {
        int result = 0;
        if (bookItem != null || circlePostBrief != null) {
            result = 1;
        }
        if (headerData != null) {
            result = result + 1;
        }
        return result;
    }

    @Override
    protected int getHeaderItemViewType(int position) {
        // bookItem is checked before circlePostBrief, although setData and setDataForPost each
        // null the other, so only one of them is set through those calls.
        if (position == 0 && bookItem != null) {
            return HEADER_TYPE_BOOK_CARD;
        }
        if (position == 0 && circlePostBrief != null) {
            return HEADER_TYPE_CIRCLE_POST_CARD;
        }
        return HEADER_TYPE_NORMAL;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(13593);
        PostBasicBean root = getPostItem(position);
        AppMethodBeat.o(13593);
        return root;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13581);
        try {
            // A null list or an out-of-range position leaves the holder untouched instead of
            // failing.
            PostBasicBean root = null;
            if (items != null) {
                root = getPostItem(position);
            }
            if (root == null) {
                AppMethodBeat.o(13581);
                return;
            }

            QDUGCUiComponent.bindViewHolder(holder, root, position, mCursorId);
        } catch (Exception e) {
            // Any exception from the shared binder is logged so one bad reply does not crash the
            // list.
            Logger.exception(e);
        }
        AppMethodBeat.o(13581);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13569);
        // The type is derived again from the current fields, not read from the holder, so the
        // casts below match only if bookItem, circlePostBrief and headerData are unchanged since
        // the holder was created.
        int type = getHeaderItemViewType(position);
        if (type == HEADER_TYPE_BOOK_CARD) {
            BookPartViewHolder bookPartViewHolder = (BookPartViewHolder)holder;
            bookPartViewHolder.bindData(bookItem);
        } else if (type == HEADER_TYPE_CIRCLE_POST_CARD) {
            PostCircleViewHolder postCircleViewHolder = (PostCircleViewHolder) holder;
            postCircleViewHolder.bindPost(circlePostBrief);
        } else {
            if (headerData == null) {
                AppMethodBeat.o(13569);
                return;
            }
            try {
                UGCButtonViewHolder viewHolder = (UGCButtonViewHolder) holder;
                viewHolder.bind(headerData,position, mCursorId);
                View parentemptyLayout = holder.itemView.findViewById(R.id.empty_layout);

                QDUIErrorLocalView qdEmptyView = holder.itemView.findViewById(R.id.qdEmptyView);

                // For a locked headerData whose empty_layout is showing, that layout is swapped
                // for qdEmptyView with an 8dp-padded drawable and title and detail text from
                // resources; in every other case qdEmptyView is hidden.
                if (headerData.isLocked() && (null != parentemptyLayout && View.VISIBLE == parentemptyLayout.getVisibility())){
                    parentemptyLayout.setVisibility(View.GONE);
                    if(null != qdEmptyView) {
                        int padding = CommonUtils.dpToPxIntWithContext(ctx, 8);
                        qdEmptyView.findViewById(R.id.empty_view_drawable).setPadding(padding, padding, padding, padding);
                        qdEmptyView.setDrawableRes(R.drawable.asp);
                        qdEmptyView.setTitleText(ctx.getString(R.string.apj));
                        qdEmptyView.setDetailText(ctx.getString(R.string.ce9));
                        qdEmptyView.show();
                    }
                }
                else {
                    if (null != qdEmptyView) {
                        qdEmptyView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Failures while binding the normal header are logged and leave the row as far as
                // it got.
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(13569);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13542);
        // Every reply row uses this one holder kind whatever viewType says, built with the
        // adapter's click and long-click listeners.
        QDUGCUiComponent.QDUGCItemViewHolder root = QDUGCUiComponent.createViewHolder(ctx, parent, 3,
                    onClickListener, onLongClickListener, true);
        AppMethodBeat.o(13542);
        return root;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13535);
        if (viewType == HEADER_TYPE_BOOK_CARD) {
            View view = mInflater.inflate(R.layout.bookcomment_bookcard_layout, parent, false);
            BookPartViewHolder viewHolder = new BookPartViewHolder(view);

            AppMethodBeat.o(13535);
            return viewHolder;
        } else if (viewType == HEADER_TYPE_CIRCLE_POST_CARD) {
            View view = mInflater.inflate(R.layout.item_comment_card, parent, false);
            PostCircleViewHolder viewHolder = new PostCircleViewHolder(view);

            AppMethodBeat.o(13535);
            return viewHolder;
        } else {
            View view = mInflater.inflate(R.layout.bookcomment_detail_header_item_layout, parent, false);
            // The divider line is hidden once here when the header holder is created; nothing in
            // this adapter shows it again.
            View divideView = view.findViewById(R.id.interaction_item_divide_line);
            divideView.setVisibility(View.GONE);
            UGCButtonViewHolder viewHolder = new UGCButtonViewHolder(ctx, view, onClickListener, null, Integer.MAX_VALUE,
                    (QDUIButton) view.findViewById(R.id.mGetMoreCommentBtn));

            AppMethodBeat.o(13535);
            return viewHolder;
        }
    }

    /**
     * Book-comment mode: sets the book card and clears circlePostBrief so the card slot holds one
     * kind at most. No change is announced to the RecyclerView here, so the new data shows only
     * after the adapter is notified.
     */
    public void setData(BookPartItem commentBookItem, PostBasicBean headerItem, ArrayList<PostBasicBean> items) {
        bookItem = commentBookItem;
        circlePostBrief = null;
        headerData = headerItem;
        this.items = items;
    }

    /**
     * Circle-post mode: the mirror of setData, clearing bookItem instead.
     */
    public void setDataForPost(PostBasicBean postBriefItem, PostBasicBean headerItem, ArrayList<PostBasicBean> items) {
        circlePostBrief = postBriefItem;
        bookItem = null;
        headerData = headerItem;
        this.items = items;
    }

    public PostBasicBean getPostItem(int position) {
        AppMethodBeat.i(13587);
        // The bound comes from getContentItemCount, which is 0 for a null list, so this returns
        // null both for a missing list and for an out-of-range position.
        if (position > -1 && position < getContentItemCount()) {
            PostBasicBean root = items.get(position);
            AppMethodBeat.o(13587);
            return root;
        }

        AppMethodBeat.o(13587);
        return null;
    }
}
