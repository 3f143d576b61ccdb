/*
 * Renders a post's rich-text detail as a list of typed rows. Each RichTextItem's type picks a view
 * holder in onCreateContentItemViewHolder, and onBindContentItemViewHolder passes the item and
 * adapter-wide state into that holder. Type 14 rows are comment cells that are built and bound
 * through QDUGCUiComponent. Every other type goes through RichTextBaseViewHolder's setData and
 * then bindView. The circle, post, post-type and comment ids from the constructor, the click
 * contracts and the follow state are shared by the holders, so the setters should run before the
 * rows they affect are created or bound.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextActivityViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBitmapViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextContentBottomViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextCreatorViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextLableViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextTitleViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextCardViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextEmptyViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextContentViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextVideoViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RewardViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.TopicLinkTagViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.AdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.AuthorPostTagViewHolder;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;

import java.util.ArrayList;

public class RichTextAdapter extends QDRecyclerViewAdapter
{
    /**
     * Held by reference as passed to setDataList, and null means there are no rows.
     */
    protected ArrayList<RichTextItem> dataList;
    protected RichTextContentBottomViewHolder.BottomActionListener bottomClickContract;
    protected QDUGCUiComponent.ClickListener commentClickContract;
    protected QDUGCUiComponent.CommentLongClickContract commentLongClickContract;
    protected long mCircleId;
    protected long mPostId;
    /**
     * Copied onto each item at bind time so that its holder can read it.
     */
    protected int mPostType;
    protected long mCommentId = -1;

    /**
     * These follow flags and the callback are read only when a creator row (type 11) is bound, so
     * a change shows only after that row is bound again.
     */
    private boolean isShowFollow;
    private boolean isFollow;
    protected RequestStateCallback callback;

    public RichTextAdapter(Context context, long circleId, long postId, int postType, long commentId) {
        super(context);
        mCircleId = circleId;
        mPostId = postId;
        mPostType = postType;
        mCommentId = commentId;
    }

    @Override
    protected int getContentItemCount()
    {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    protected int getContentItemViewType(int position)
    {
        RichTextItem item = getRichTextItem(position);
        // A missing item reports type 0, and the default branch of onCreateContentItemViewHolder
        // turns that into an empty placeholder.
        return item != null ? item.getType() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return getRichTextItem(position);
    }

    protected String getString(int resID){
        // Falls back to an empty string instead of throwing when the inherited context is null.
        return ctx != null ? ctx.getString(resID) : "";
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RichTextItem item = getRichTextItem(position);
        // An out-of-range position gives a null item, and the row is then left as it was.
        if (item == null) return;
        // Any exception while binding, such as a failed holder cast, is logged and the row may
        // stay partly bound instead of the list crashing.
        try {
            item.postType = mPostType;
            if(item.getType() != 14){
                RichTextBaseViewHolder baseViewHolder = (RichTextBaseViewHolder)holder;
                // The type-specific setup has to run before setData and bindView below, because
                // binding reads these values.
                if(holder instanceof RichTextContentBottomViewHolder) {
                    RichTextContentBottomViewHolder bottomHolder = (RichTextContentBottomViewHolder) holder;
                    bottomHolder.setCommentId(mCommentId);
                    bottomHolder.setPostId(mPostId);
                }else if(holder instanceof RichTextCreatorViewHolder) {
                    RichTextCreatorViewHolder creatorHolder = (RichTextCreatorViewHolder) holder;
                    if(callback!=null)
                        creatorHolder.setRequestStateCallback(callback);
                    creatorHolder.setShowFollow(isShowFollow);
                    creatorHolder.setFollow(isFollow);
                }else if(holder instanceof AdViewHolder){
                    AdViewHolder adViewHolder = (AdViewHolder)holder;
                    adViewHolder.setAdapter(this);
                    // The ad holder receives this adapter and the whole list, not only its own
                    // item.
                    adViewHolder.setItems(dataList);
                }
                baseViewHolder.setData(item, position);
                baseViewHolder.bindView();
            }else{
                if(holder instanceof QDUGCUiComponent.QDUGCItemViewHolder){
                    QDUGCUiComponent.QDUGCItemViewHolder componentHolder = (QDUGCUiComponent.QDUGCItemViewHolder)holder;
                    componentHolder.setFromInfo("CirclePostDetailActivity");
                }
                // Comment rows are bound from the wrapped comment item and the adapter's comment
                // id, not from the RichTextItem itself.
                QDUGCUiComponent.bindViewHolder(holder, item.getCommentItem(), position, mCommentId);
            }
        }catch (Exception e){
            Logger.exception(e);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Any view type not listed here, including the 0 reported for a missing item, falls to an
        // empty View.
        switch (viewType) {
            case 1: {
                View v = mInflater.inflate(R.layout.item_special_column_detail_text, parent, false);
                return new RichTextContentViewHolder(v);
            }
            case 2: {
                View v = mInflater.inflate(R.layout.item_special_column_detail_book, parent, false);
                return new RichTextBookViewHolder(v, ctx);
            }
            case 3: {
                View v = mInflater.inflate(R.layout.item_richtext_bitmap_layout, parent, false);
                return new RichTextBitmapViewHolder(v, ctx);
            }

            case 14: {
                // The click contracts are captured when the holder is created, so
                // setCommentContract has to be called before comment rows are built.
                return QDUGCUiComponent.createItemViewHolder(ctx, parent, 6, commentClickContract, commentLongClickContract, false);
            }

            case 12: {
                View v = mInflater.inflate(R.layout.item_special_column_detail_video, parent, false);
                return new RichTextVideoViewHolder(v, ctx, mPostId);
            }

            case 11: {
                View v = mInflater.inflate(R.layout.item_special_column_detail_author, parent, false);
                return new RichTextCreatorViewHolder(v, ctx);
            }

            case 10: {
                View v = mInflater.inflate(R.layout.item_special_column_detail_title, parent, false);
                return new RichTextTitleViewHolder(v, ctx);
            }

            case 9: {
                View v = mInflater.inflate(R.layout.item_richtext_bottom_info, parent, false);
                // The bottom listener and comment id are also fixed at creation, and the bind step
                // sets the comment id again each time.
                return new RichTextContentBottomViewHolder(v, ctx, bottomClickContract, mCommentId);
            }

            case 101: {
                View v = mInflater.inflate(R.layout.item_richtext_label_layout, parent, false);
                return new RichTextLableViewHolder(v, ctx);
            }
            case 24: {
                View v = mInflater.inflate(R.layout.item_richtext_topic_layout, parent, false);
                return new TopicLinkTagViewHolder(v, ctx);
            }
            case  23: {
                View v = mInflater.inflate(R.layout.item_richtext_author_tag, parent, false);
                return new AuthorPostTagViewHolder(v, ctx, mPostId);
            }
            case  22: {
                View v =  mInflater.inflate(R.layout.item_circle_post_activity, parent, false);
                return new  RichTextActivityViewHolder(v);
            }
            case  21: {
                View v =  mInflater.inflate(R.layout.circle_reward_item_layout, parent, false);
                return new RewardViewHolder(v, ctx, mCircleId, mPostId, mPostType);
            }
            case  20: {
                View v =  mInflater.inflate(R.layout.item_richtext_card_layout, parent, false);
                return new RichTextCardViewHolder(v, ctx);
            }

            case 102:
            {
                // The ad holder gets a bare LinearLayout as its root instead of an inflated
                // layout.
                LinearLayout mLayout =new LinearLayout(ctx);
                return new AdViewHolder(mLayout,ctx);
            }

            default: {
                View view = new View(ctx);
                return new RichTextEmptyViewHolder(view);
            }
        }
    }

    /**
     * Releases the holders that are still attached to the RecyclerView.
     * findViewHolderForAdapterPosition returns null for positions that have no laid-out holder, so
     * those positions are skipped, and only RichTextBaseViewHolder instances are released. For
     * example, with 3 items and only the first two laid out, two holders are released.
     */
    public void onDestory(RecyclerView recyclerView){
        int count = getContentItemCount();
        for(int i = 0; i < count; i ++){
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if(holder != null && holder instanceof RichTextBaseViewHolder){
                ((RichTextBaseViewHolder) holder).onViewHolderRecycled();
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The holder releases its own resources before the base class handles the recycle.
        if(holder instanceof RichTextBaseViewHolder){
            ((RichTextBaseViewHolder) holder).onViewHolderRecycled();
        }
        super.onViewRecycled(holder);
    }
    /**
     * Read only when a bottom row (type 9) is created, so holders that already exist keep the old
     * listener.
     */
    public void setBottomContract(RichTextContentBottomViewHolder.BottomActionListener clickContract){
        bottomClickContract = clickContract;
    }

    public void setCommentContract(QDUGCUiComponent.ClickListener clickContract, QDUGCUiComponent.CommentLongClickContract longClickContract){
        commentClickContract = clickContract;
        commentLongClickContract = longClickContract;
    }

    /**
     * Sends no change notification, so the rows change only when the adapter is next refreshed.
     */
    public void setDataList(ArrayList<RichTextItem> dataList) {
        this.dataList = dataList;
    }

    public RichTextItem getRichTextItem(int position) {
        // The position is bounds-checked. With three items, positions 0 to 2 return entries, and
        // -1 or 3 return null.
        return position > -1 && position < getContentItemCount() ? dataList.get(position) : null;
    }

    public void setShowFollow(boolean isShowFollow) {
        this.isShowFollow = isShowFollow;
    }
    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
    
    public void setRequestStateCallback(RequestStateCallback cb) {
        callback = cb;
    }
}
