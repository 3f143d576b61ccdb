/*
 * Builds the post detail list: an optional header row for the post, followed by one row per
 * comment. setDataSet stores the detail bean, the feed item that drives the header and the comment
 * list, but does not refresh the list, so the caller must notify afterwards. The click and
 * long-click handlers from the constructor go to each comment holder when it is created. The
 * header receives the outside click listener, the request callback, the follow flags and the
 * header-bound listener each time it is bound. mCommentId is handed to both the header and the
 * comments until clearCursor sets it back to -1.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.FollowFeedItem;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowCommentBean;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowDetailBean;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.viewholder.follow.FollowDetailViewHolder;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import app.App;

import java.util.ArrayList;

/**
 * 帖子详情页面的主要构建
 */
public class MicroBlogDetailViewAdapter extends QDRecyclerViewAdapter<QDFollowCommentBean> {

    private FollowFeedItem headerItem;
    private ArrayList<QDFollowCommentBean> commentList;
    private QDFollowDetailBean detailBean;
    private View.OnClickListener outSideClickListener;
    private RequestStateCallback callback;

    //是否显示关注
    private boolean isShowFollow = false;
    //是否关注
    private boolean isFollow = false;
    private QDUGCUiComponent.ClickListener outSideClickContract;
    private QDUGCUiComponent.CommentLongClickContract outSideLongClickContract;
    private HeaderBindOverListener mBindHeaderOver;
    /**
     * -1 means there is no comment to locate.
     */
    private long mCommentId = -1;

    public MicroBlogDetailViewAdapter(Context context, View.OnClickListener outSideClickListener,
                                      QDUGCUiComponent.ClickListener clickListener, QDUGCUiComponent.CommentLongClickContract longClickContract, long commentId) {
        super(context);
        this.outSideClickListener = outSideClickListener;
        this.outSideClickContract = clickListener;
        this.outSideLongClickContract = longClickContract;
        this.mCommentId = commentId;
    }

    public void setRequestStateCallback(RequestStateCallback callback) {
        this.callback = callback;
    }


    public void setDataSet(QDFollowDetailBean detailBean, FollowFeedItem trendItems,
                           ArrayList<QDFollowCommentBean> commentList) {
        this.detailBean = detailBean;
        this.headerItem = trendItems;
        this.commentList = commentList;
    }

    /**
     * The follow flags are read only when the header is bound, so a change shows up only after the
     * header is rebound.
     */
    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }

    public void setFollow(boolean follow) {
        this.isFollow = follow;
    }

    /**
     * Checked against the content count, so negative or out-of-range positions give null instead
     * of throwing; with a null list the count is 0 and every position gives null.
     */
    private QDFollowCommentBean getContentItem(int position) {
        if (position > -1 && position < getContentItemCount()) {
            return commentList.get(position);
        }
        return null;
    }

    /**
     * 清除定位信息
     */
    public void clearCursor() {
        this.mCommentId = -1;
    }

    @Override
    protected int getContentItemCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public int getHeaderItemCount() {
        // The header row exists only when a feed item was supplied; a detailBean alone does not
        // create it.
        return headerItem == null ? 0 : 1;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_microblog_author_trend_layout, parent, false);
        return new FollowDetailViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // A new Config is built for each created holder: comment text is capped at five lines,
        // uses the microblog_detail_comment_label string as its more-text, and uses NUM_STD_1
        // number formatting.
        QDUGCUiComponent.Config config = new QDUGCUiComponent.Config();
        config.setMaxLines(5);
        config.setMoreText(App.getInstance().getResources().getString(R.string.microblog_detail_comment_label));
        config.setEnabled(true);
        config.setNumStandard(QDUGCUiComponent.Config.NumStandard.NUM_STD_1);
        return QDUGCUiComponent.createViewHolder(ctx, parent, config, outSideClickContract, outSideLongClickContract);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerItem != null) {
            FollowDetailViewHolder newHolder = (FollowDetailViewHolder) holder;
            // These setters run before bindData, which also receives the header-bound listener;
            // the outside click listener is attached only after binding.
            newHolder.setCommentId(mCommentId);
            // A null detailBean is skipped, and the header is then bound from headerItem alone.
            if (detailBean != null) {
                newHolder.setTrendItem(detailBean);
            }
            newHolder.setCallback(callback);
            newHolder.setFollow(isFollow);
            newHolder.setShowFollow(isShowFollow);
            newHolder.bindData(headerItem, mBindHeaderOver);
            newHolder.setOnOutsideClickListener(outSideClickListener);
        }

    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the UGC item holder type is tagged with its source screen; any other holder is
        // bound without the tag.
        if (holder instanceof QDUGCUiComponent.QDUGCItemViewHolder) {
            ((QDUGCUiComponent.QDUGCItemViewHolder) holder).setFromInfo("MicroBlogTrendDetailActivity");
        }
        // getContentItem may return null here for a position outside the comment list.
        QDUGCUiComponent.bindViewHolder(holder, this.getContentItem(position), position, mCommentId);

    }

    @Override
    public QDFollowCommentBean getItem(int position) {
        return null;
    }

    public void setBindHeaderOver(HeaderBindOverListener mBindHeaderOver) {
        this.mBindHeaderOver = mBindHeaderOver;
    }

    /**
     * Handed to the header holder through bindData on each header bind; when it fires is decided
     * by that holder.
     */
    public interface HeaderBindOverListener {
        void onBindHeaderOver();
    }

}
