/*
 * Lists book posts (PostBasicBean) as UGC rows, followed by an optional "more" footer. Content
 * holders are created and bound through QDUGCUiComponent, and each item is tagged with a stat id
 * and the book id before binding. The footer is a MoreViewHolder that shows the list size against
 * a total forum count. setCommentData, setFooterClickListener and showFootView only store state
 * and do not refresh the adapter, so the caller must notify it after calling them.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.viewholder.MoreViewHolder;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookCommentListRelativeViewAdapter extends QDRecyclerViewAdapter {

    private long qdBookId;
    private long mBookForumCount;
    /**
     * Applied on every footer bind, so a new listener reaches the footer at the next refresh.
     */
    private View.OnClickListener mFooterClickListener;
    /**
     * Handed to holders when they are created. When setCommentData replaces it, holders already
     * created keep the listener they were given.
     */
    private View.OnClickListener mItemClickListener;
    private ArrayList<PostBasicBean> mCommentList;
    private boolean showFooter;

    public BookCommentListRelativeViewAdapter(Context context, View.OnClickListener listener,long qdBookId) {
        super(context);
        AppMethodBeat.i(15128);
        mCommentList = new ArrayList<>();
        mItemClickListener = listener;
        this.qdBookId = qdBookId;
        AppMethodBeat.o(15128);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15169);
        Context context = ctx;
        // Every row uses view style 3 (full text, no comment count, no reward). viewType is
        // ignored, so all holders share this style.

        QDUGCUiComponent.QDUGCItemViewHolder holder = QDUGCUiComponent.createViewHolder(context, parent, 3, mItemClickListener, null, false);
        AppMethodBeat.o(15169);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(15178);
        View footerView = LayoutInflater.from(ctx).inflate(R.layout.v7_common_relative_vertical_list_foot_view_layout, null);
        MoreViewHolder viewHolder = new MoreViewHolder(footerView);
        AppMethodBeat.o(15178);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15188);
        // Null entries are left unbound.
        UGCBaseItem item = mCommentList.get(position);
        if(item == null){
            AppMethodBeat.o(15188);
            return;
        }

        // The stat id and book id are set on the item before bindViewHolder, so the bound row
        // carries them.
        item.setStatId("shuyouquan");
        item.setQDBookId(qdBookId);
        QDUGCUiComponent.bindViewHolder(holder, item, position, -1L);
        AppMethodBeat.o(15188);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(15197);
        MoreViewHolder viewHolder = (MoreViewHolder) holder;
        viewHolder.setClickListener(mFooterClickListener);
        // Shows how many posts are listed against the total passed to showFootView.
        viewHolder.bindCount(mCommentList.size(), mBookForumCount);
        AppMethodBeat.o(15197);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(15160);
        int count = mCommentList == null ? 0 : mCommentList.size();
        AppMethodBeat.o(15160);
        return count;
    }

    @Override
    protected int getFooterItemCount() {
        AppMethodBeat.i(15153);
        int count = 0;
        // The footer appears only when enabled and at least one post is listed, which also
        // guarantees mCommentList is non-null when the footer binds.
        if (showFooter && (mCommentList != null && mCommentList.size() > 0)) {
            count = 1;
        }
        AppMethodBeat.o(15153);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15207);
        Object postBasicBean = getPostItem(position);
        AppMethodBeat.o(15207);
        return postBasicBean;
    }

    /**
     * Keeps the given list by reference. A null list is tolerated by the count methods, which then
     * report no rows and no footer.
     */
    public void setCommentData(ArrayList<PostBasicBean> lists, View.OnClickListener listener) {
        mCommentList = lists;
        mItemClickListener = listener;
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        mFooterClickListener = listener;
    }

    public void showFootView(boolean show, long count) {
        showFooter = show;
        mBookForumCount = count;
    }

    public PostBasicBean getPostItem(int pos) {
        AppMethodBeat.i(15203);
        // Checking against the content count returns null for negative positions, positions past
        // the end and a null list, instead of throwing.
        if (pos > -1 && pos < getContentItemCount()) {
            PostBasicBean postBasicBean = mCommentList.get(pos);
            AppMethodBeat.o(15203);
            return postBasicBean;
        }
        AppMethodBeat.o(15203);
        return null;
    }

}
