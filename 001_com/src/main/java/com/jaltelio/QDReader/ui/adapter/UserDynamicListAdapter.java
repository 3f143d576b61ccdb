/*
 * Feeds MicroBlogTrendItem entries into a QDRecyclerViewAdapter and binds each one through
 * MicroBlogFeedTrendViewHolder with one shared click listener. setDataList replaces the list and
 * addDataList extends it. getItemIndex finds a single entry by trend id; removeItemById and
 * updateLikeState use it before changing that one row and notifying only that row. The listener
 * must be set before rows are created, because each holder receives it at creation.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendItem;
import com.jaltelio.QDReader.ui.viewholder.microblog.MicroBlogFeedTrendViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class UserDynamicListAdapter extends QDRecyclerViewAdapter {
    /**
     * This is the very list passed to setDataList, so addDataList and removeItemById also change
     * the caller's list.
     */
    private List<MicroBlogTrendItem> mDataList;
    private View.OnClickListener mListener;

    public UserDynamicListAdapter(Context context) {
        super(context);
    }

    public MicroBlogTrendItem getItem(int position) {
        AppMethodBeat.i(14590);
        if (mDataList == null || position >= mDataList.size() || position < 0) {
            AppMethodBeat.o(14590);
            return null;
        }

        MicroBlogTrendItem item = mDataList.get(position);
        AppMethodBeat.o(14590);
        return item;
    }

    /**
     * Searches the start..end window first, clamped to the list. It falls back to a full scan when
     * a window was given, missed, and did not already cover the whole list. Example: with 10
     * items, start 3 and end 20 scan 3 to 9, then 0 to 9 if the id was not found. A negative start
     * or end skips straight to the full scan.
     */
    private int getItemIndex(long trendId, int start, int end) {
        AppMethodBeat.i(14558);
        if (mDataList == null || mDataList.isEmpty()) {
            AppMethodBeat.o(14558);
            return -1;
        }

        if (start >= 0 && end >= 0) {
            start = Math.max(0, start);
            end = Math.min(end, mDataList.size() - 1);
            for (int index = start; index <= end; index++) {
                if (mDataList.get(index).getTrendId() == trendId) {
                    AppMethodBeat.o(14558);
                    return index;
                }
            }

            if (start == 0 && end == mDataList.size() - 1) {
                AppMethodBeat.o(14558);
                return -1;
            }
        }

        for (int i = 0, size = mDataList.size(); i < size; i++) {
            if (mDataList.get(i).getTrendId() == trendId) {
                AppMethodBeat.o(14558);
                return i;
            }
        }

        AppMethodBeat.o(14558);
        return -1;
    }

    public void setDataList(List<MicroBlogTrendItem> data) {
        AppMethodBeat.i(14598);
        mDataList = data;
        notifyDataSetChanged();
        AppMethodBeat.o(14598);
    }

    public void addDataList(List<MicroBlogTrendItem> data) {
        AppMethodBeat.i(14614);
        if (mDataList == null) {
            // With no list yet, the given list becomes the data, even if it is null, and the whole
            // view refreshes.
            setDataList(data);
            AppMethodBeat.o(14614);
            return;
        }

        if (data != null && !data.isEmpty()) {
            int startPos = mDataList.size();
            mDataList.addAll(data);
            int endPos = mDataList.size();
            // Only the appended block is announced, so existing rows are not rebound.
            notifyContentItemRangeInserted(startPos, endPos - startPos);
        }

        AppMethodBeat.o(14614);
    }

    @CheckResult
    public int removeItemById(long trendId, int start, int end) {
        AppMethodBeat.i(14529);
        // Any exception during lookup or removal is logged and reported as -1, the same value
        // returned for an id that is not found.
        try {
            int realIndex = getItemIndex(trendId, start, end);
            if (realIndex < 0) {
                AppMethodBeat.o(14529);
                return -1;
            }

            mDataList.remove(realIndex);
            notifyItemRemoved(realIndex);
            AppMethodBeat.o(14529);
            return realIndex;
        } catch (Exception e) {
            Logger.exception(e);
            AppMethodBeat.o(14529);
            return -1;
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void updateLikeState(long trendId, boolean isPraised, int start, int end) {
        AppMethodBeat.i(14521);
        int realIndex = getItemIndex(trendId, start, end);
        if (realIndex >= 0) {
            MicroBlogTrendItem data = mDataList.get(realIndex);
            // Nothing is notified when the state already matches, which avoids a needless rebind.
            if (data.isPraised() == isPraised) {
                AppMethodBeat.o(14521);
                return;
            }

            data.setPraised(isPraised);
            notifyItemChanged(realIndex);
        }
        AppMethodBeat.o(14521);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(14574);
        View view = mInflater.inflate(R.layout.microblog_item_base_layout, viewGroup, false);
        MicroBlogFeedTrendViewHolder holder = new MicroBlogFeedTrendViewHolder(view, mListener);

        AppMethodBeat.o(14574);
        return holder;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14566);
        int count = mDataList == null ? 0 : mDataList.size();
        AppMethodBeat.o(14566);
        return count;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holderBase, int position) {
        AppMethodBeat.i(14581);
        MicroBlogFeedTrendViewHolder holder = (MicroBlogFeedTrendViewHolder) holderBase;
        holder.bindData(position, getItem(position));
        AppMethodBeat.o(14581);
    }
}
