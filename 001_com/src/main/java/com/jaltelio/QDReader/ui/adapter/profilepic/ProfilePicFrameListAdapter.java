/*
 * Backs a RecyclerView list of profile picture frames, holding the item list, one selected index
 * and an optional listener. Selection flows through setCurrentSelectedIndex, which redraws the old
 * and new rows, and then through dispatchOnItemSelected, which tells the listener. Row clicks,
 * frame-id lookups and updateItem all use this path. updateAllLimitItem sends a payload
 * notification, so onBindViewHolder refreshes only the time-limit part of a row instead of
 * rebinding all of it. setData keeps the caller's list reference, so later addData and updateItem
 * calls change that same list.
 */
package com.jaltelio.QDReader.ui.adapter.profilepic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;
import com.jaltelio.QDReader.ui.viewholder.ProfileFrameViewHolder;

import java.util.List;

public class ProfilePicFrameListAdapter extends QDRecyclerViewAdapter {

    private List<ProfilePicFrameItem> mData;
    private ItemSelectListener mItemSelectListener;
    /**
     * Payload passed to notifyItemChanged by updateAllLimitItem. onBindViewHolder only checks that
     * payloads are non-empty, so this value serves as a marker and is never read.
     */
    private Integer UPDATE_TIME_LIMIT = 9527;

    /**
     * Row drawn as selected, or -1 for none. Binding compares each position against it.
     */
    private int mCurrentSelectedIndex = -1;
    /**
     * Previous selection, kept so that its row can be redrawn without the highlight.
     */
    private int mLastSelectedIndex = -1;

    /**
     * When false, clicks are still tracked but no longer change the selection.
     */
    private boolean isSelectEnable = true;

    public ProfilePicFrameListAdapter(Context context) {
        super(context);
    }

    /**
     * 设置数据
     * @param data 数据
     */
    public void setData(List<ProfilePicFrameItem> data) {
        // mCurrentSelectedIndex is kept across a replace. Readers such as getCurrentSelected check
        // it against getItemCount before use.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 添加新增数据
     * @param data 额外的数据
     */
    public void addData(List<ProfilePicFrameItem> data) {
        // With no list yet, the given list becomes the list and a full refresh is used instead of
        // a range insert.
        if (mData == null) {
            setData(data);
        } else {
            // The count is captured before addAll so the range covers only the new rows. For
            // example, going from 10 to 14 items gives notifyItemRangeInserted(10, 4).
            int start = getItemCount();
            mData.addAll(data);
            notifyItemRangeInserted(start, getItemCount() - start);
        }
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * 清楚已选表头状态
     */
    public void clearSelectedState() {
        if (mCurrentSelectedIndex >= 0) {
            mLastSelectedIndex = mCurrentSelectedIndex;
            mCurrentSelectedIndex = -1;
            // The list may have shrunk since the selection was made, so the redraw is skipped for
            // an index that is now out of range.
            if (mLastSelectedIndex < getItemCount()) {
                notifyItemChanged(mLastSelectedIndex);
            }
        }
    }

    /**
     * 查询列表是否存在有
     * @param frameId 头框id
     * @return 若存在则返回该对象，否则返回null
     */
    @Nullable
    public ProfilePicFrameItem findFrameItemByFrameId(long frameId) {
        int index = indexOfByFrameId(frameId);
        if (index >= 0) {
            return mData.get(index);
        }
        return null;
    }

    @Override
    @Nullable
    public ProfilePicFrameItem getItem(int position) {
        if (position >= 0 && position < getContentItemCount()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * 根据头框id设置选中
     * @param frameId 头框id
     * @return 头框所处位置，-1表示未找到
     */
    public int setCurrentSelectedByFrameId(long frameId) {
        // The lookup is linear and returns the first match. The listener fires only when the id is
        // found.
        int index = indexOfByFrameId(frameId);
        if (index >= 0) {
            setCurrentSelectedIndex(index);
            dispatchOnItemSelected(index);
        }
        return index;

    }

    /**
     * 根据头像框id获取当前列表中的头像框位置
     * @param frameId 头像框id
     * @return 头像框所处位置，-1表示当前列表没有找到
     */
    private int indexOfByFrameId(long frameId) {
        if (mData != null) {
            int size = mData.size();
            for (int i = 0; i < size; i ++) {
                if (frameId == mData.get(i).getFrameId()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 更新所有限时条目
     */
    public void updateAllLimitItem(long currentTime) {
        if (mData != null) {
            int size = mData.size();
            for (int i = 0; i < size; i ++) {
                ProfilePicFrameItem item = mData.get(i);
                // Only limited-time items whose begin time has passed are refreshed, each with the
                // payload. Other rows keep their views.
                if (item.isLimitTime() && currentTime >= item.getLimitBeginTime() ) {
                    notifyItemChanged(i, UPDATE_TIME_LIMIT);
                }
            }
        }
    }

    public void updateItem(ProfilePicFrameItem profilePicFrameItem, boolean isSelect) {
        if (profilePicFrameItem == null) return;
        // Unlike the other methods, this one reads mData without a null check, so data must be set
        // first.
        int size = mData.size();
        int using = profilePicFrameItem.getUsing();
        // When the incoming item is in use (1), every other row marked 1 is reset to 0 and
        // redrawn. After the replacement below, only the incoming item can carry 1.
        if (using == 1) {
            // 携带使用则重置其他使用
            for (int i = 0; i < size; i ++) {
                ProfilePicFrameItem item = mData.get(i);
                int tempUsing = item.getUsing();
                if (tempUsing == 1) {
                    item.setUsing(0);
                    notifyItemChanged(i);
                }
            }
        }

        // Replaces the first item with the same frame id. If isSelect is set, the row is selected.
        // Otherwise, if this row was already selected, the listener is called again with the new
        // object. If no id matches, nothing is replaced.
        for (int i = 0; i < size; i ++) {
            ProfilePicFrameItem item = mData.get(i);
            if (item.getFrameId() == profilePicFrameItem.getFrameId()) {
                mData.set(i, profilePicFrameItem);
                notifyItemChanged(i);
                if (isSelect) {
                    setCurrentSelectedIndex(i);
                    dispatchOnItemSelected(i);
                } else if (i == mCurrentSelectedIndex) {
                    dispatchOnItemSelected(i);
                }
                return;
            }
        }
    }

    /**
     * 获取当前选中的表头
     * @return 选中状态的表头，未选中返回null
     */
    @Nullable
    public ProfilePicFrameItem getCurrentSelected() {
        if (mCurrentSelectedIndex >= 0 && mCurrentSelectedIndex < getItemCount()) {
            return mData.get(mCurrentSelectedIndex);
        }
        return null;
    }

    public int getCurrentSelectedIndex() {
        return mCurrentSelectedIndex;
    }

    /**
     * 通过头框id获取具体头框url
     */
    @Nullable
    public String getFrameUrlById(long frameId) {
        // The selected item is checked first, and then the list is scanned linearly.
        ProfilePicFrameItem result = getCurrentSelected();
        if (result != null && result.getFrameId() == frameId) {
            return result.getFrameUrl();
        }

        int count = mData == null ? 0 : mData.size();
        for (int i = 0; i < count; i++) {
            ProfilePicFrameItem item = mData.get(i);
            if (item.getFrameId() == frameId) {
                return item.getFrameUrl();
            }
        }

        return null;
    }

    /**
     * 设置选中位置
     * @param index 选中位置
     */
    private void setCurrentSelectedIndex(int index) {
        // Re-selecting the same index, or an index past the end, does nothing, so there are no
        // redundant redraws. Callers still dispatch the listener.
        if (mCurrentSelectedIndex != index && index < getItemCount()) {
            mLastSelectedIndex = mCurrentSelectedIndex;
            mCurrentSelectedIndex = index;
            if (mLastSelectedIndex >= 0 && mLastSelectedIndex < getItemCount()) {
                notifyItemChanged(mLastSelectedIndex);
            }
            notifyItemChanged(mCurrentSelectedIndex);
        }
    }

    /**
     * 分发表头选中事件
     * @param index 选中的位置
     */
    private void dispatchOnItemSelected(int index) {
        if (mItemSelectListener != null && index >= 0 && index < getItemCount()) {
            mItemSelectListener.onItemSelected(index, mData.get(index));
        }
    }

    public void setSelectEnable(boolean isSelectEnable) {
        this.isSelectEnable = isSelectEnable;
    }

    @Override
    protected int getContentItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_pic_frame, parent, false);
        return new ProfileFrameViewHolder(rootView);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileFrameViewHolder) {
            ((ProfileFrameViewHolder) holder).bindFrame(
                    mData.get(position), position == mCurrentSelectedIndex);
            holder.itemView.setId(R.id.layoutRoot);
            // The lambda captures the position at bind time, which is the position later passed to
            // onItemClick.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        // With no payload, the base class does a full bind. With any payload, only bindTimeLimit
        // runs for that row.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof ProfileFrameViewHolder) {
                ((ProfileFrameViewHolder) holder).bindTimeLimit(mData.get(position));
            }
        }
    }

    private void onItemClick(int position, View view) {
        if (isSelectEnable) {
            setCurrentSelectedIndex(position);
            dispatchOnItemSelected(position);
        }
        // Tracking runs whether or not selection is enabled.
        AppClickTracker.trackView(view);
    }


    /**
     * Receives the position and item whenever a row becomes, or stays, selected.
     */
    public interface ItemSelectListener {
        void onItemSelected(int position, ProfilePicFrameItem frameItem);
    }


}
