/*
 * Adapts the rich-text post detail list for circle posts. It adds an optional circle card header,
 * a sticky notice header and a locked-post empty state. The card header exists only while
 * mCardInfoBean is set: its holder reads that field when built and again on bind, and clicking it
 * opens the circle home page. The sticky header is chosen from mPostDetailBean and the audit info
 * taken from it, so setPostDetailBean must run before binding for the notice and the locked state
 * to show. Activity rows get a right-region click that launches CircleValidPostActivity.
 */
package com.jaltelio.QDReader.ui.adapter.circle;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUIErrorLocalView;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.framework.widget.recyclerview.stickyheader.IStickyRecyclerHeadersAdapter;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleCardInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;
import com.jaltelio.QDReader.ui.activity.circle.CircleValidPostActivity;
import com.jaltelio.QDReader.ui.adapter.RichTextAdapter;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextActivityViewHolder;
import com.jaltelio.QDReader.ui.viewholder.richtext.RichTextContentBottomViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.ixlefen.component.imageloader.YWImageLoader;

public class CirclePostDetailAdapter extends RichTextAdapter implements IStickyRecyclerHeadersAdapter<BaseViewHolder> {

    /**
     * Sticky header ids returned by getStickyHeaderId; every position gets the same id, and -1
     * means no notice.
     */
    public static final long HEADER_ID_AUDIT_FAILED = 1L;
    public static final long HEADER_ID_POST_ACTIVITY_FINISHED = 2L;
    private long mCircleId;
    private CircleCardInfoBean mCardInfoBean;
    /**
     * Always taken from mPostDetailBean in setPostDetailBean, so it is never set on its own.
     */
    private UGCAuditInfoBean mAuditInfoBean;
    private PostDetailBean mPostDetailBean;

    public CirclePostDetailAdapter(Context context, long circleId, long topicId, int topicType, long originalCursor) {
        super(context, circleId, topicId, topicType, originalCursor);
        // Kept here as well as in the base so onRightRegionClick can pass it when launching the
        // activity page.
        mCircleId = circleId;
    }

    private void onRightRegionClick(View v) {
        if (mPostDetailBean != null) {
            // With no post bean loaded, nothing opens, but the click is still reported to the
            // tracker.
            CircleValidPostActivity.start(ctx, mCircleId, mPostDetailBean.getActivityId(), 2);
        }
        AppClickTracker.onClick(v);
    }

    public void clearCursor() {
        // Resets the inherited mCommentId to -1.
        mCommentId = -1L;
    }

    private void openCircleDetail() {
        if (mCardInfoBean != null) {
            NavigationHelper.openCircleHomePage(ctx, mCardInfoBean.getCircleId(), mCardInfoBean.getCircleType());
        }
    }

    @Override
    public int getHeaderItemCount() {
        // Zero header rows until setCardInfoBean gives a non-null card, so the card appears only
        // once its data is known.
        return mCardInfoBean == null ? 0 : 1;
    }

    @Override
    protected int getHeaderItemViewType(int position) {
        if (mCardInfoBean != null) {
            // The circle type becomes the header view type, but onCreateHeaderItemViewHolder
            // ignores viewType, so every type inflates the same card layout.
            return mCardInfoBean.getCircleType();
        }
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View headerView = mInflater.inflate(R.layout.circle_postdetail_card_layout, parent, false);
        return new CardViewHolder(headerView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Only view type 14 gets a holder built by QDUGCUiComponent with this adapter's comment
        // click and long-click contracts. All other types use the base factory.
        if (viewType == 14) {
            return QDUGCUiComponent.createItemViewHolder(ctx, parent, 7, commentClickContract, commentLongClickContract, true);
        }
        return super.onCreateContentItemViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CardViewHolder) {
            ((CardViewHolder)holder).bindCardInfo();
        }
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first. The locked-post check below reads the tvEmpty visibility that
        // this bind leaves behind.
        super.onBindContentItemViewHolder(holder, position);
        if (holder instanceof RichTextActivityViewHolder) {
            ((RichTextActivityViewHolder) holder).setRightRegionClickListener(view -> onRightRegionClick(view));
        }
        if (holder instanceof RichTextContentBottomViewHolder) {
            View tvEmpty = holder.itemView.findViewById(R.id.tvEmpty);
            QDUIErrorLocalView qdEmptyView = (QDUIErrorLocalView)holder.itemView.findViewById(R.id.qdEmptyView);
            // With no post bean loaded, the bottom holder is left exactly as the base bound it.
            if (null != mPostDetailBean) {
                // getTopicData() may be null, which counts as not locked. The swap happens
                // only when the post is locked and the base binding left the plain empty text
                // visible.
                if (mPostDetailBean.getTopicData() != null && mPostDetailBean.getTopicData().isLocked() && tvEmpty != null && tvEmpty.getVisibility() == View.VISIBLE) {
                    tvEmpty.setVisibility(View.GONE);
                    if (qdEmptyView != null) {
                        // 8 dp is turned into pixels for the current screen density and used as
                        // equal padding on all four sides of the empty-view drawable.
                        int padding = DensityUtil.dp2px(ctx, 8);
                        qdEmptyView.findViewById(R.id.empty_view_drawable).setPadding(padding, padding, padding, padding);
                        qdEmptyView.setDrawableRes(R.drawable.asp);
                        qdEmptyView.setTitleText(ctx.getString(R.string.apj));
                        qdEmptyView.setDetailText(ctx.getString(R.string.ce9));
                        qdEmptyView.show();
                    }
                } else if(qdEmptyView != null) {
                    // A post that is not locked, or one whose plain empty text is already hidden,
                    // gets the error view hidden instead.
                    qdEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setCardInfoBean(CircleCardInfoBean cardInfo) {
        mCardInfoBean = cardInfo;
    }

    public void setPostDetailBean(PostDetailBean postDetailBean) {
        mPostDetailBean = postDetailBean;
        // Passing null clears both fields, so getStickyHeaderId then returns -1.
        mAuditInfoBean = postDetailBean == null ? null : postDetailBean.getAuditInfo();
    }

    @Override
    public long getStickyHeaderId(int position) {
        // A failed audit takes priority: if audit status is 1, id 1 is returned even when the
        // activity conditions below also hold.
        if (mAuditInfoBean != null && mAuditInfoBean.getStatus() == 1) {
            return HEADER_ID_AUDIT_FAILED;
        }
        // Example: manage status 1, activity status 0, topic data present and activity type
        // ACTIVITY_TYPE_COMMENT give id 2. Any other activity type, or a missing topic, gives -1.
        if (mPostDetailBean != null && mPostDetailBean.getManageStatus() == 1
                && mPostDetailBean.getActivityStatus() == 0 && mPostDetailBean.getTopicData() != null
                && (mPostDetailBean.getActivityType() == CircleStaticValue.ACTIVITY_TYPE_POST
                || mPostDetailBean.getActivityType() == CircleStaticValue.ACTIVITY_TYPE_COMMENT)) {
            return HEADER_ID_POST_ACTIVITY_FINISHED;
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateStickyHeaderViewHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(ctx).inflate(R.layout.circle_postdetail_notice_layout, parent, false);
        return new BaseViewHolder(headerView);
    }

    @Override
    public void onBindStickyHeaderViewHolder(BaseViewHolder holder, int position) {
        // The same audit test as in getStickyHeaderId picks the text. Any other case shows the
        // fixed message that the activity has ended and rewards must be given out by hand, with a
        // "go" button label.
        if (mAuditInfoBean != null && mAuditInfoBean.getStatus() == 1) {
            holder.setText(R.id.tvDesc, mAuditInfoBean == null ? "" : mAuditInfoBean.getText());
            holder.setText(R.id.tvBtn, holder.itemView.getResources().getString(R.string.cv6));
        } else {
            holder.setText(R.id.tvDesc, "活动已结束，请手动发放奖励");
            holder.setText(R.id.tvBtn, "前往");
        }
    }

    /**
     * Inner class, so it reads mCardInfoBean and ctx from the enclosing adapter.
     */
    private class CardViewHolder extends SimpleViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView titleView;
        private TextView subTitleView;
        private QDUIButton rightButton;

        public CardViewHolder (View view) {
            super(view);
            findView();
        }

        @Override
        public View getView() {
            return super.getView();
        }

        private void findView() {
            iconView = mView.findViewById(R.id.ivIcon);
            titleView = mView.findViewById(R.id.tvTitle);
            subTitleView = mView.findViewById(R.id.tvSubTitle);
            FrameLayout layoutRightButton = mView.findViewById(R.id.layoutRightButton);
            rightButton = mView.findViewById(R.id.tvRightBtn);
            mView.setOnClickListener(this);
            // Runs once from the constructor, so the icon border and button text depend on
            // mCardInfoBean being set when the holder is created. bindCardInfo does not apply them
            // again.
            initView();
        }

        private void initView () {
            if (mCardInfoBean != null) {
                try {
                    // The rounded-border foreground is only added above API level M. A
                    // NoSuchMethodError while doing so is logged and the icon keeps no border, so
                    // the card still builds.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        RoundedBorderDrawable drawable = new RoundedBorderDrawable(Color.parseColor("#1f000000"),
                                1.0F, ContextCompat.getColor(ctx, R.color.a3b), DensityUtil.dpToPx(6.0F));
                        iconView.setForeground(drawable);
                    }
                } catch (NoSuchMethodError e) {
                    Logger.exception(e);
                }

                rightButton.setText(ctx.getResources().getString(R.string.b2y));
            }
        }

        public void bindCardInfo() {
            if (mCardInfoBean != null) {
                // A card whose circle id is 0 leaves the icon, title and subtitle views unfilled.
                if (mCardInfoBean.getCircleId() != 0) {
                    YWImageLoader.loadRoundImage(iconView, mCardInfoBean.getIcon(), 6, 0, 0, R.drawable.a8e, R.drawable.a8e);
                    titleView.setText(mCardInfoBean.getName());
                    StringBuilder builder = new StringBuilder();

                    // Book circles show the total fan count and other circles show the member
                    // count. Either one is followed by " · " and the post count. Each count is run
                    // through NumberFormatter.formatChinese and given its own string-resource
                    // suffix.
                    if (mCardInfoBean.getCircleType() == CircleStaticValue.TYPE_BOOK_CIRCLE) {
                        builder.append(NumberFormatter.formatChinese(mCardInfoBean.getTotalFansCount())).append(CirclePostDetailAdapter.this.getString(R.string.c_6));
                    } else {
                        builder.append(NumberFormatter.formatChinese(mCardInfoBean.getMemberCount())).append(CirclePostDetailAdapter.this.getString(R.string.a3c));
                    }
                    builder.append(" · ").append(NumberFormatter.formatChinese(mCardInfoBean.getPostCount())).append(CirclePostDetailAdapter.this.getString(R.string.cgm));
                    subTitleView.setText(builder);

                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only a click on the card root opens the circle page, but every click this listener
            // gets is reported to the tracker.
            if (v == mView) {
                openCircleDetail();
            }
            AppClickTracker.onClick(v);
        }
    }
}
