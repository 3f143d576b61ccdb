/*
 * Binds a comment-detail list in which the item at position 0 is the main comment and every later
 * item is a reply, each with its own layout and view holder. Book, chapter, cursor and follow
 * settings are stored through setters and copied into holders only at bind time, so a row picks up
 * a changed setting only when it is bound again. The row whose id matches the cursor id is
 * highlighted if it is within the first 21 positions. A delete action removes the item from the
 * shared list, while a like action only posts a bus event. Tapping a reply forwards the item to
 * OnReplyClickListener.
 */
package com.jaltelio.QDReader.ui.activity.chapter.page_detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.ValueParam;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentDetailBean;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.detail.BaseCommentDetailViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.detail.NewParagraphCommentDetailMainViewHolder;
import com.jaltelio.QDReader.ui.viewholder.chaptercomment.detail.NewParagraphCommentDetailReplyViewHolder;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;

import java.util.List;

public class NewParagraphCommentDetailAdapter extends QDRecyclerViewAdapter {

    private long mBookID;
    private long mChapterID;
    /**
     * Set by setShowLoadMore. It is given to the main holder as its role id and is also used to
     * pick the highlighted row.
     */
    private long mCursorID;
    private int commentCount;
    /**
     * Passed unchanged to the main comment holder.
     */
    protected RequestStateCallback callback;
    /**
     * Passed to every reply holder through setReportDisabled.
     */
    private boolean mCanAuthorForbiddenUserSpeaking;

    /**
     * Held by reference from the constructor, so the caller's list and this adapter see the same
     * items; position 0 is treated as the main comment.
     */
    private List<NewParagraphCommentDetailBean.DataListBean> mDataList;
    private boolean isShowFollow;
    private boolean isFollow;
    /**
     * Passed to the main holder as its page tag.
     */
    private String mRoleHeadIcon;
    /**
     * Must be set before a reply is tapped, because onReplyClicked calls it directly.
     */
    private OnReplyClickListener mLoadListener;
    private String mAuthorName;
    private String mBookName;
    private String mAudioName;
    /**
     * Passed to the main holder through setRefTextState.
     */
    private int mExtendChapterFlag;

    public NewParagraphCommentDetailAdapter(Context context, List<NewParagraphCommentDetailBean.DataListBean> list) {
        super(context);
        mDataList = list;
    }

    /**
     * The listener is notified first, and then the click is reported to the tracker.
     */
    private void onReplyClicked(NewParagraphCommentDetailBean.DataListBean item, View view) {
        mLoadListener.onReplyClick(item);
        AppClickTracker.trackView(view);
    }

    @Override
    protected int getContentItemCount() {
        // A null list gives zero rows.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Only position 0 within bounds gives type 1, and all other positions give 0. For example,
        // five items give types 1, 0, 0, 0, 0, which match the cases in
        // onCreateContentItemViewHolder.
        if (mDataList != null) {
            if (position >= 0 && position < mDataList.size()) {
                if (position == 0) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        NewParagraphCommentDetailBean.DataListBean itemBean = getDataItem(position);
        return itemBean;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewParagraphCommentDetailBean.DataListBean itemBean = getDataItem(position);
        if (itemBean == null) {
            // getDataItem returns null only when the list itself is null.
            return;
        }
        if (holder instanceof NewParagraphCommentDetailMainViewHolder) {
            NewParagraphCommentDetailMainViewHolder mainViewHolder = (NewParagraphCommentDetailMainViewHolder) holder;
            mainViewHolder.setRoleId(mCursorID);
            mainViewHolder.setPageTag(mRoleHeadIcon);
            mainViewHolder.setCallback(callback);
            mainViewHolder.setShowFollow(isShowFollow);
            mainViewHolder.setFollow(isFollow);
            mainViewHolder.bindBookInfo(mBookID, mBookName, mAuthorName, mChapterID, mAudioName, commentCount);
            mainViewHolder.setRefTextState(mExtendChapterFlag);
        }
        if (holder instanceof NewParagraphCommentDetailReplyViewHolder) {
            NewParagraphCommentDetailReplyViewHolder commentDetailReplyViewHolder = (NewParagraphCommentDetailReplyViewHolder) holder;
            commentDetailReplyViewHolder.setBookAndChapterIds(mBookID, mChapterID);
            // Plain-text mode is on when a reply refers to a comment other than the main one. For
            // example, with main id 10, a reply referring to 10 gets false and one referring to 42
            // gets true.
            commentDetailReplyViewHolder.setPlainTextMode(getDataItem(0).getId() != itemBean.getReffercommentId());
            commentDetailReplyViewHolder.setReportDisabled(mCanAuthorForbiddenUserSpeaking);
            commentDetailReplyViewHolder.contentView.setOnClickListener(v -> onReplyClicked(itemBean, v));
        }

        // This runs for any holder of this base type, after the type-specific setup above.
        if (holder instanceof BaseCommentDetailViewHolder) {
            BaseCommentDetailViewHolder commentDetailViewHolder = (BaseCommentDetailViewHolder) holder;
            NewParagraphCommentDetailBean.DataListBean currentBean = mDataList.get(position);

            commentDetailViewHolder.bind(currentBean);
            // The highlight is limited to positions 0 through 20, so a matching row at position 25
            // gets the normal color. The else branch resets the color for holders that are reused.
            if (position <= 20 && currentBean.getId() == mCursorID) {
                commentDetailViewHolder.setRootBackgroundColor(SkinManager2.getColor(R.color.a1e));
            } else {
                commentDetailViewHolder.setRootBackgroundColor(SkinManager2.getColor(R.color.aj));
            }
            // The lambda captures the position and item from the time of binding.
            commentDetailViewHolder.setCommentActionListener((operation) -> {
                handleItemAction(position, currentBean, operation);
            });
        }
    }

    // 0 removes the item; 1 toggles its interaction status through an event
    private void handleItemAction(int position, NewParagraphCommentDetailBean.DataListBean itemBean, int operation) {
        if (operation == 0) {
            // Removes the item by its bound position from the shared list, then redraws every row.
            mDataList.remove(position);
            notifyDataSetChanged();
        } else if (operation == 1) {
            int mLikeStatus = itemBean.getInteractionStatus();
            // Status 1 maps to interaction type 2, and any other status maps to 1. For example, 0
            // becomes 1 and 1 becomes 2. The item's own status is not changed here.
            int interactionType = mLikeStatus == 1 ? 2 : 1;
            BaseParam valueParam = new ValueParam(900006);
            // The event carries the comment id and the chosen interaction type, in that order.
            valueParam.setParams(new Object[]{itemBean.getId(), interactionType});
            postEvent(valueParam);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int perload) {
        // Type 0 gives a reply holder and type 1 gives the main holder; any other type returns
        // null.
        switch (perload) {
            case 0: {
                View view = mInflater.inflate(R.layout.new_paragraph_comment_detail_reply_item_layout, parent, false);
                return new NewParagraphCommentDetailReplyViewHolder(view);
            }
            case 1: {
                View view = mInflater.inflate(R.layout.new_paragraph_comment_detail_main_item_layout, parent, false);
                return new NewParagraphCommentDetailMainViewHolder(view);
            }
        }
        return null;
    }

    protected void postEvent(BaseParam baseParam) {
        // Bus failures are logged instead of thrown, so the action handler returns normally.
        try {
            BusHolder.getBus().post(baseParam);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public NewParagraphCommentDetailBean.DataListBean getDataItem(int position) {
        // A position outside the list makes List.get throw; only a null list returns null.
        return mDataList == null ? null : mDataList.get(position);
    }

    public void setLoadListener(OnReplyClickListener listener) {
        mLoadListener = listener;
    }

    public void setCanAuthorForbiddenUserSpeaking(boolean canAuthorForbiddenUserSpeaking) {
        this.mCanAuthorForbiddenUserSpeaking = canAuthorForbiddenUserSpeaking;
    }

    public void setRoleHeadIcon(String mRoleHeadIcon) {
        this.mRoleHeadIcon = mRoleHeadIcon;
    }

    public void setBookInfo(long mBookID, String mBookName, String mAuthorName, long mChapterID, String mAudioName) {
        this.mBookID = mBookID;
        this.mBookName = mBookName;
        this.mAuthorName = mAuthorName;
        this.mChapterID = mChapterID;
        this.mAudioName = mAudioName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public interface OnReplyClickListener {
        void onReplyClick(NewParagraphCommentDetailBean.DataListBean bean);
    }

    public void setCallback(RequestStateCallback callback) {
        this.callback = callback;
    }

    public void setShowFollow(boolean showFollow) {
        isShowFollow = showFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setExtendChapterFlag(int mExtendChapterFlag) {
        this.mExtendChapterFlag = mExtendChapterFlag;
    }

    /**
     * Only stores the cursor id used for the main holder's role id and for highlighting; nothing
     * is loaded here.
     */
    public void setShowLoadMore(long cursorId) {
        mCursorID = cursorId;
    }
}
