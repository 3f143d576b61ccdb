/*
 * Lists the comments for one chapter below a single header row, which shows book and chapter
 * details and a filter selector. Each ChapterCommentItem's ViewType picks its content row: 0 and 1
 * become comment rows, and 2 becomes an empty-state row whose height comes from setEmptyHeight.
 * The setters only store values in fields that are read when the header or rows are bound, so
 * changes take effect on the next rebind. The filter listener is passed to the header, and a
 * chosen filter type comes back through ChapterFilterListener.onChanged.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.filter.callback.ListItemOpListener;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ChapterCommentItem;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.ChapterCommentHeaderViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.EmptyCommentViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.ChapterCommentViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class ChapterCommentAdapter extends QDRecyclerViewAdapter
{
    /**
     * Starts empty so zero content rows are reported before any data arrives.
     */
    private ArrayList<ChapterCommentItem> commentList;
    private ChapterFilterListener mFilterListener;
    private ListItemOpListener mCustomListItemOpListener;
    private int mHeight;
    private boolean mSetListData;
    private String bookName;
    private String chapterName;
    private long chapterId;
    private boolean showDivideLine;
    private boolean showBookCard;
    private int type = 0;
    private int totalCount;
    private long qdBookId;

    private long fragId;
    private String refContent;

    public ChapterCommentAdapter(Context ctx) {
        super(ctx);
        AppMethodBeat.i(13636);
        commentList = new ArrayList<>();
        AppMethodBeat.o(13636);
    }

    @Override
    public int getHeaderItemCount() {
        // There is always exactly one header row, even when there are no comments.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13699);
        View view = mInflater.inflate(R.layout.chapter_comment_header_list_item, parent, false);
        ChapterCommentHeaderViewHolder holder = new ChapterCommentHeaderViewHolder(ctx, view);
        // The item listener is taken at holder creation, so it has to be set before the first
        // layout to reach the header.
        holder.setListener(mCustomListItemOpListener);
        AppMethodBeat.o(13699);
        return holder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13726);
        ChapterCommentHeaderViewHolder viewHolder = (ChapterCommentHeaderViewHolder) holder;
        // The header is given the current filter type, which defaults to 0, and the current filter
        // listener on every bind.
        viewHolder.setSelectedFilter(type);
        viewHolder.setFilterListener(mFilterListener);
        // The header binds with a null item; all of its content comes from the fields stored by
        // the setters.
        viewHolder.bindData(null, position, 1, bookName, chapterName, qdBookId, chapterId, showBookCard, showDivideLine, 1,fragId,refContent);
        AppMethodBeat.o(13726);
    }

    @Override
    public int getContentItemCount() {
        AppMethodBeat.i(13680);
        int count = commentList == null ? 0 : commentList.size();
        AppMethodBeat.o(13680);
        return count;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(13715);
        RecyclerView.ViewHolder contentHolder = null;
        // View types other than 0, 1 and 2 leave contentHolder null.
        switch (viewType){
            case 2:
                View view = mInflater.inflate(R.layout.qd_empty_content_text_icon, parent, false);
                contentHolder = new EmptyCommentViewHolder(ctx, view);
                break;
            case 0:
            case 1:
                view = mInflater.inflate(R.layout.chapter_comment_list_item, parent, false);
                ChapterCommentViewHolder viewHolder = new ChapterCommentViewHolder(ctx, view);
                viewHolder.setListener(mCustomListItemOpListener);
                contentHolder = viewHolder;
                break;
        }
        AppMethodBeat.o(13715);
        return contentHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(13734);
        if (holder instanceof ChapterCommentViewHolder){
            ChapterCommentItem commentItem = getItem(position);
            // Whether to show the label depends on the next item, worked out by checkSpace.
            boolean showLabel = checkSpace(position);
            ChapterCommentViewHolder viewHolder = (ChapterCommentViewHolder) holder;
            viewHolder.setShowDivider(showDivideLine);
            viewHolder.setShowLabel(showLabel);
            viewHolder.bindData(commentItem, position, 2);
        } else if (holder instanceof EmptyCommentViewHolder){
            EmptyCommentViewHolder viewHolder = (EmptyCommentViewHolder) holder;
            // The empty-state row is sized with the height from setEmptyHeight, which is 0 if it
            // was never set.
            viewHolder.bindEmptyView(mHeight);
        }
        AppMethodBeat.o(13734);
    }

    @Override
    protected int getContentItemViewType(int index) {
        AppMethodBeat.i(13687);
        ChapterCommentItem item = getItem(index);
        // When no item exists at the index, the base class's view type is used instead.
        if (item != null){
            int viewType = item.ViewType;
            AppMethodBeat.o(13687);
            return viewType;
        }
        int viewType = super.getContentItemViewType(index);
        AppMethodBeat.o(13687);
        return viewType;
    }

    public void setCommentData(ArrayList<ChapterCommentItem> notes) {
        // A null list is ignored and the current comments stay. Otherwise the caller's list is
        // stored by reference.
        if (notes == null) {
            return;
        }
        mSetListData = true;
        commentList = notes;
    }

    /**
     * Returns true only when this item has ViewType 1 and the next item exists and has ViewType 0.
     * For types [1, 1, 0], position 1 gives true and position 0 gives false. The last item always
     * gives false because getItem(size) returns null.
     */
    private boolean checkSpace(int postion) {
        AppMethodBeat.i(13748);
        ChapterCommentItem item = getItem(postion);
        ChapterCommentItem nextItem = getItem(postion + 1);
        if (nextItem != null) {
            if (item != null) {
                if (item.ViewType == 1) {
                    boolean space = nextItem.ViewType == 0;
                    AppMethodBeat.o(13748);
                    return space;
                }
            }
        }
        AppMethodBeat.o(13748);
        return false;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setChapterIdAndName(long chapterId, String chapterName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public void setShowDivideLine(boolean showDivideLine) {
        this.showDivideLine = showDivideLine;
    }

    public void setShowBookCard(boolean showBookCard) {
        this.showBookCard = showBookCard;
    }

    public void setQdBookId(long qdBookId) {
        this.qdBookId = qdBookId;
    }

    public void setCustomListItemOpListener(ListItemOpListener listener) {
        mCustomListItemOpListener = listener;
    }

    public void setEmptyHeight(int height) {
        mHeight = height;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setFilterListener(ChapterFilterListener filterListener) {
        this.mFilterListener = filterListener;
    }

    @Override
    public ChapterCommentItem getItem(int index)
    {
        AppMethodBeat.i(13756);
        ChapterCommentItem item = null;
        // Indexes at or past the end return null instead of throwing, which checkSpace relies on
        // when it looks one row ahead. Negative indexes are not checked.
        if (commentList == null || commentList.size() <= index)
        {
            item = null;
        } else
        {
            item = commentList.get(index);
        }

        AppMethodBeat.o(13756);
        return item;
    }

    public void setFragId(long fragId)
    {
        this.fragId=fragId;
    }

    public void setRefContent(String refContent) {
        this.refContent = refContent;
    }

    /**
     * Lets the header report which filter type was chosen.
     */
    public interface ChapterFilterListener {
        void onChanged(int type);
    }


}
