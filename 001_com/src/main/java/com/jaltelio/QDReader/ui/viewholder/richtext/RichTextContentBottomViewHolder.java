/*
 * Binds the footer of a rich-text post: the comment-count title, a publish/edit time label, the
 * like layout, a comment sort icon, a "see more comments" button, an optional internal ad, a
 * reward or activity panel and a linked-activity banner. Views are looked up in initView and then
 * filled by bindView from the holder's item, together with the commentId and postId passed in
 * through the constructor and setters. bindView keeps publishTime, editTime and sortType so that
 * onClick can flip the time label by itself and request the opposite sort order. Like, sort and
 * see-more taps are passed on to BottomActionListener. Closing the ad goes through
 * hideAdAndRefresh.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager3;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.readerengine.utils.TouchZoneUtils;
import com.jaltelio.QDReader.repository.entity.AdEntity;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextBasicInfoItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostRewardBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.RewardCommentActivity;
import com.jaltelio.QDReader.ui.activity.RewardUserActivity;
import com.jaltelio.QDReader.ui.activity.ValidPostActivity;
import com.jaltelio.QDReader.ui.view.FavourLayout;
import com.jaltelio.QDReader.ui.view.ad.BaseAdView;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.List;

import kotlin.Unit;

public class RichTextContentBottomViewHolder extends RichTextBaseViewHolder implements View.OnClickListener {

    protected LinearLayout adContainer;
    protected TextView timeView;
    protected QDUIButton seeMoreButton;
    protected FavourLayout favourLayout;
    protected View commentTitleLayout;
    protected ImageView sortIcon;
    protected TextView emptyView;
    protected TextView commentTitleView;
    protected BottomActionListener listener;

    /**
     * Starts at -1 and is replaced by the constructor or setCommentId; the see-more button is
     * shown only when this is greater than zero.
     */
    protected long commentId = -1;
    protected long publishTime;
    protected long editTime;
    /**
     * 0 selects the vector_paixu_jiang icon and any other value selects vector_paixu_sheng; it is
     * refreshed from the item on every bind.
     */
    protected int sortType;
    /**
     * Tint resource for the sort icon; initView sets it to a28 and the first sort tap switches it
     * to a2a, which only takes effect on the next bind.
     */
    protected int sortColor;
    private LinearLayout rewardLayout;
    private View iponeContainer;
    TextView iponeText;
    private View divider;
    RecyclerView activityRecycler;
    View rewardDivider;
    LinearLayout goLayout;
    ImageView arrowIcon;
    TextView rewardText;
    protected long postId;
    /**
     * Rebuilt each time bindRewardInfo shows an activity list; it stays null until then.
     */
    BaseRecyclerAdapter rewardAdapter;

    /**
     * A commentId greater than zero makes bindView show the see-more button.
     */
    public RichTextContentBottomViewHolder(View itemView, Context context,
                                           BottomActionListener listener, long commentId) {
        super(itemView, context);
        this.listener = listener;
        this.commentId = commentId;
    }

    @Override
    protected void initView() {
        timeView = mView.findViewById(R.id.tvTime);
        seeMoreButton = mView.findViewById(R.id.mGetMoreCommentBtn);
        // Placeholder tag until bindView sets the real mode from the item's timestamps.
        timeView.setTag("bianji");

        favourLayout = mView.findViewById(R.id.layoutLike);
        favourLayout.setVisibility(View.VISIBLE);
        commentTitleLayout = mView.findViewById(R.id.layoutCommentTitle);
        sortIcon = commentTitleLayout.findViewById(R.id.ivCommentSort);
        emptyView = mView.findViewById(R.id.tvEmpty);
        rewardLayout = mView.findViewById(R.id.layoutRewardPost);
        iponeContainer = mView.findViewById(R.id.ipone_container);
        iponeText = mView.findViewById(R.id.ipone_text);
        divider = mView.findViewById(R.id.vDivider);
        commentTitleView = mView.findViewById(R.id.tvCommentTitle);
        adContainer = mView.findViewById(R.id.llAdRootView);
        // Default sort icon tint used until the sort icon is tapped.
        sortColor = R.color.a28;

        timeView.setOnClickListener(this);
        favourLayout.setOnClickListener(this);
        sortIcon.setOnClickListener(this);
        seeMoreButton.setOnClickListener(this);
    }

    @Override
    public void bindView() {
        // Returns before touching any view, so a holder reused without basic info keeps what it
        // showed for the previous item.
        if (null == item || item.getBasicInfoItem() == null) {
            return;
        }
        RichTextBasicInfoItem richTextBasicInfoItem = item.getBasicInfoItem();
        // With a count, the count is formatted into R.string.brs (for example 12 gives that text
        // with 12); zero or a negative count uses the plain R.string.brr title.
        if (richTextBasicInfoItem != null && richTextBasicInfoItem.getCommentCount() > 0) {
            commentTitleView.setText(String.format(getString(R.string.brs), richTextBasicInfoItem.getCommentCount()));
        } else {
            commentTitleView.setText(R.string.brr);
        }

        if (item.adEntity != null) {
            // Null when the ad helper has no view whose entity id matches this item's ad, and in
            // that case the container is left as it is.
            BaseAdView adView = findAdView(item.adEntity);
            if (adView != null) {
                // The ad block is built only while the container is empty, so rebinding never
                // stacks a second copy. Once filled, it keeps the first ad even if item.adEntity
                // later changes to another ad; only a bind without an ad empties it.
                if (adContainer.getChildCount() == 0) {
                    adContainer.setVisibility(View.VISIBLE);

                    // An 8dp strip in colour z2 separates the ad from the content above; a
                    // matching strip is added below it.
                    View spaceAboveView = new View(ctx);
                    spaceAboveView.setBackgroundColor(ctx.getResources().getColor(R.color.z2));
                    LinearLayout.LayoutParams aboveParams =
                            new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(8));
                    adContainer.addView(spaceAboveView, aboveParams);

                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                    adContainer.addView(adView, params);
                    // The close button hides the whole container through hideAdAndRefresh.
                    adView.setCloseCallback(() -> hideAdAndRefresh());

                    View spaceBelowView = new View(ctx);
                    spaceBelowView.setBackgroundColor(ctx.getResources().getColor(R.color.z2));
                    LinearLayout.LayoutParams belowParams =
                            new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(8));
                    adContainer.addView(spaceBelowView, belowParams);
                }
            }
        } else {
            // Clearing here is what lets a later bind with an ad build the block again.
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }

        publishTime = richTextBasicInfoItem.getTimeStamp();
        editTime = richTextBasicInfoItem.getEditedTimeStamp();
        // The edited time is shown only when it is strictly later than the publish time. For
        // example, publish 1000 and edit 2000 shows the edit text and makes the label tappable to
        // switch between the two. Equal values show the publish text and the label cannot be
        // tapped.
        if (editTime > publishTime) {
            timeView.setText(String.format(getString(R.string.t3), TimeUtil.formatTime(editTime)));
            timeView.setTag("bianji");
            timeView.setClickable(true);
        } else {
            timeView.setText(String.format(getString(R.string.aj3), TimeUtil.formatTime(publishTime)));
            timeView.setTag("fabu");
            timeView.setClickable(false);
        }

        favourLayout.setLikeInfo(richTextBasicInfoItem.isFavored(), richTextBasicInfoItem.getFavorCount(),
                getString(R.string.d8h));
        // The icon shows the current order, and onClick sends the opposite value.
        sortType = richTextBasicInfoItem.getSortType();
        int id = sortType == 0 ? R.drawable.vector_paixu_jiang : R.drawable.vector_paixu_sheng;
        DrawableTintHelper.setTintedDrawable(ctx, sortIcon, id, sortColor);
        // Set first from the empty flag, then forced to GONE just below when the post is not
        // audited.
        emptyView.setVisibility(richTextBasicInfoItem.isCommentListEmpty() ? View.VISIBLE : View.GONE);
        seeMoreButton.setVisibility(commentId > 0 ? View.VISIBLE : View.GONE);
        // An unaudited post hides the whole comment header and the empty hint.
        if (!richTextBasicInfoItem.isAudited()) {
            commentTitleLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            commentTitleLayout.setVisibility(View.VISIBLE);
        }
        // These reward-panel children are looked up again on every bind.
        activityRecycler = rewardLayout.findViewById(R.id.recyclerView);
        rewardText = rewardLayout.findViewById(R.id.tvReward);
        rewardDivider = rewardLayout.findViewById(R.id.view);
        goLayout = rewardLayout.findViewById(R.id.layoutGo);
        arrowIcon = rewardLayout.findViewById(R.id.ivJiantou);
        arrowIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_youjiantou_juyou, R.color.a28));
        //设置活动信息  活动状态
        int activityStatus = item.getActivityStatusV2();
        int activityTpye = item.getActivityType();
        // A reward bean takes priority over everything else. Without one, only activity status 2
        // with a comment, post, role-star or month-ticket type shows the panel. Every other case
        // hides it and shows the plain divider.
        if (item.getPostRewardBean() != null) {
            bindRewardInfo(item.getPostRewardBean());
        } else if (activityStatus == 2) {
            if (activityTpye == CircleStaticValue.ACTIVITY_TYPE_COMMENT) {
                rewardLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);

                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText(getString(R.string.axo));
                goLayout.setVisibility(View.VISIBLE);
                rewardDivider.setVisibility(View.GONE);

                // The click reads item when it happens, so it follows whatever item the holder
                // holds at that moment. The tracking event mixes the setter's postId and
                // item.postId.
                rewardLayout.setOnClickListener(v -> {
                    RewardCommentActivity.start(ctx, item.circleId, item.getActivityId(), item.postId, 1);
                    AutoTracker.track((new AutoTrackerItem.Builder())
                            .setPn("CirclePostDetailActivity")
                            .setPdt("25")
                            .setPdid(String.valueOf(postId))
                            .setDt("25")
                            .setDid(String.valueOf(item.postId))
                            .setBtn("layoutReward").buildClick());
                    AppClickTracker.trackView(v);
                });
            } else if (activityTpye == CircleStaticValue.ACTIVITY_TYPE_POST) {//进入有效帖子
                rewardLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);

                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText(getString(R.string.axp));
                goLayout.setVisibility(View.VISIBLE);
                rewardDivider.setVisibility(View.GONE);
                rewardLayout.setOnClickListener(v -> {
                    ValidPostActivity.start(ctx, item.getBookId(), item.getActivityId(), 1);
                    AutoTracker.track((new AutoTrackerItem.Builder())
                            .setPn("CirclePostDetailActivity")
                            .setPdt("25")
                            .setPdid(String.valueOf(postId))
                            .setDt("25")
                            .setDid(String.valueOf(item.postId))
                            .setBtn("layoutReward").buildClick());
                    AppClickTracker.trackView(v);
                });
            } else if (activityTpye == CircleStaticValue.ACTIVITY_TYPE_ROLE_STAR || activityTpye == CircleStaticValue.ACTIVITY_TYPE_MONTH_TICKET) {
                rewardLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);

                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText(getString(R.string.axq));
                goLayout.setVisibility(View.VISIBLE);
                rewardDivider.setVisibility(View.GONE);
                rewardLayout.setOnClickListener(v -> {
                    // The activity type captured at bind time is passed on, so the same screen
                    // serves both the role-star and month-ticket types.
                    RewardUserActivity.start(ctx, item.getBookId(), item.getActivityId(), activityTpye);
                    AppClickTracker.trackView(v);
                });
            } else {
                rewardLayout.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
            }
        } else {
            rewardLayout.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }
        if (item.getLinkActivity() != null) {
            iponeContainer.setVisibility(View.VISIBLE);
            String appId;
            // The link colour depends on the skin setting. It is put into the HTML template
            // R.string.b05 and rendered with Html.fromHtml.
            if (SkinManager3.isFollowSystemSkin()) {
                appId = "#567FF6";
            } else {
                appId = "#3666F4";
            }
            String text = String.format(ctx.getResources().getString(R.string.b05), appId);

            iponeText.setText(Html.fromHtml(text));
            iponeContainer.setOnClickListener(v -> {
                ((BaseActivity) ctx).openInternalUrl(item.getLinkActivity().ActionUrl);
                AutoTracker.trackClick((new AutoTrackerItem.Builder())
                        .setPn("CirclePostDetailActivity")
                        .setBtn("ipone")
                        .setPdt("25")
                        .setDt("1")
                        .setPdid(String.valueOf(postId))
                        .setCol("postiphone").buildClick());
                AppClickTracker.trackView(v);
            });

            // Logs an exposure of the banner on every bind that shows it, not only the first one.
            AutoTracker.track((new AutoTrackerItem.Builder())
                    .setPn("CirclePostDetailActivity")
                    .setPdt("25")
                    .setPdid(String.valueOf(postId))
                    .setCol("postiphone").buildCol());

        } else {
            iponeContainer.setVisibility(View.GONE);
        }
        //曝光上报
        AutoTracker.track((new AutoTrackerItem.Builder())
                .setPn("CirclePostDetailActivity")
                .setPdt("25")
                .setPdid(String.valueOf(postId))
                .setDt("8")
                .setDid(item.getPostRewardBean() != null ? "1" : "0")
                .setCol("circle_reward").buildCol());
    }


    /**
     * Builds the reward line as the R.string.axn prefix followed by one segment per reward, each
     * starting with R.string.afe. Type 1 adds R.string.akc. Type 2 adds the amount and
     * R.string.bp2, and type 3 adds the amount and R.string.b34. For example, rewards of type 2
     * with amount 100 and type 3 with amount 5 give axn, afe, 100, bp2, afe, 5, b34. Any other
     * type adds nothing, and an empty reward list hides the panel.
     */
    private void bindRewardInfo(PostRewardBean bean) {
        List<PostRewardBean.Reward> spoonRewardList = bean.rewardList;
        List<PostRewardBean.Activities> activitiesList = bean.activityList;
        if (bean.getRewardList().size() > 0) {
            rewardLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            // Reward mode has no "go" arrow because the panel itself has no click target here.
            goLayout.setVisibility(View.GONE);
            StringBuffer rewardContentBuffer = new StringBuffer();
            rewardContentBuffer.append(getString(R.string.axn));
            for (PostRewardBean.Reward r : spoonRewardList) {
                if (r.rewardType == 1) {
                    rewardContentBuffer.append(getString(R.string.afe));
                    rewardContentBuffer.append(getString(R.string.akc));
                } else if (r.rewardType == 2) {
                    rewardContentBuffer.append(getString(R.string.afe));
                    rewardContentBuffer.append(r.amount);
                    rewardContentBuffer.append(getString(R.string.bp2));
                } else if (r.rewardType == 3) {
                    rewardContentBuffer.append(getString(R.string.afe));
                    rewardContentBuffer.append(r.amount);
                    rewardContentBuffer.append(getString(R.string.b34));
                }
            }
            rewardText.setText(rewardContentBuffer);
            if (activitiesList.size() > 0) {
                rewardDivider.setVisibility(View.VISIBLE);
                activityRecycler.setVisibility(View.VISIBLE);
                // A new layout manager and adapter are attached on each bind, which replaces the
                // previous list.
                activityRecycler.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

                rewardAdapter = new BaseRecyclerAdapter<PostRewardBean.Activities>(ctx, R.layout.item_post_reward, activitiesList) {

                    @Override
                    public void convert(final BaseViewHolder holder, int position, PostRewardBean.Activities activities) {
                        // Each activity row is stamped with this holder's postId as it is drawn.
                        activities.parentPostId = postId;
                        TextView tvPostName = (TextView) holder.getView(R.id.postName);
                        tvPostName.setText(activities.activityName);
                        ImageView arrowIcon = (ImageView) holder.getView(R.id.jiantou);
                        arrowIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(ctx, R.drawable.vector_youjiantou_juyou, R.color.a28));
                    }
                };
                activityRecycler.setAdapter(rewardAdapter);
                // Row taps go to onActivityItemClick with the clicked Activities object.
                rewardAdapter.setOnItemClickListener((view, object, position) -> {
                    onActivityItemClick(view, object, position);
                });
            } else {
                rewardDivider.setVisibility(View.GONE);
                activityRecycler.setVisibility(View.GONE);
            }
        } else {
            rewardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the ad views that QDInternalAdHelper holds for the "android_circle_info" slot and
     * returns the first one whose entity id equals adEntity's id. It returns null when the list is
     * null or empty, or when nothing matches.
     */
    private BaseAdView findAdView(AdEntity adEntity) {
        List<BaseAdView> list = QDInternalAdHelper.INSTANCE.getAdInfo(ctx, "android_circle_info");
        if (list == null || list.size() <= 0) {
            return null;
        }

        for (BaseAdView adView : list) {
            if (adView != null && adView.getAdEntity() != null && adView.getAdEntity().getId() == adEntity.getId()) {
                return adView;
            }
        }
        return null;
    }

    /**
     * Data of any other type is ignored. The post is opened with the item's circleId and postType
     * and the activity's own postId.
     */
    private void onActivityItemClick(View view, Object data, int position) {
        if (data instanceof PostRewardBean.Activities) {
            PostRewardBean.Activities activities = (PostRewardBean.Activities) data;
            NavigationHelper.startPostDetail(ctx, item.circleId, activities.postId, item.postType);
        }
    }

    /**
     * Declared with a Unit return so that the close-callback lambda in bindView can return its
     * result.
     */
    private Unit hideAdAndRefresh() {
        // Hiding the container hides the ad and both spacers; the views stay attached, so a later
        // bind with an ad will not rebuild them unless a bind without an ad clears them first.
        adContainer.setVisibility(View.GONE);
        // Null until bindRewardInfo has built an adapter, so the refresh is skipped in that case.
        if (rewardAdapter != null) {
            rewardAdapter.notifyDataSetChanged();
        }
        return null;
    }

    /**
     * Read on the next bind to decide whether the see-more button shows.
     */
    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    /**
     * Used in the tracking events and stamped onto reward activity rows as parentPostId.
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        // A tap that comes too soon after the last one is still logged but has no other effect.
        if (TouchZoneUtils.isFastClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        if (v == timeView) {
            // The tag records which timestamp is showing. Each tap shows the other one and flips
            // the tag, and this is only reachable when the edit time is newer, because otherwise
            // the label is not clickable.
            if ("bianji".equals(timeView.getTag())) {
                timeView.setTag("fabu");
                timeView.setText(String.format(getString(R.string.aj3), TimeUtil.formatTime(publishTime)));
            } else {
                timeView.setTag("bianji");
                timeView.setText(String.format(getString(R.string.t3), TimeUtil.formatTime(editTime)));
            }
        } else if (v == favourLayout) {
            if (listener != null) {
                // position comes from the base holder and tells the listener which row was liked.
                listener.onClickFavorListener(favourLayout, position);
            }
        } else if (v == sortIcon) {
            // Only the colour field changes here; the icon is retinted when bindView runs again.
            sortColor = R.color.a2a;
            if (listener != null) {
                // Requests the opposite order, 0 becoming 1 and anything else becoming 0. sortType
                // itself is not changed here, because the next bind reads it from the item.
                int st = sortType == 0 ? 1 : 0;
                listener.onClickSortListener(st);
                //点击排序按钮
                AutoTracker.trackClick(new AutoTrackerItem.Builder()
                        .setPn("CirclePostDetailActivity")
                        .setBtn("ivCommentSort")
                        .setPdt("25")
                        .setPdid(String.valueOf(item.getPostId()))
                        .setDt("15")
                        .setDid(String.valueOf(st))
                        .setSpdt("24")
                        .setSpdid(String.valueOf(item.getCircleId()))
                        .setEx1(String.valueOf(item.postType)).buildClick());
            }
        } else if (v == seeMoreButton) {
            if (listener != null) {
                listener.onClickSeeMoreCommentListener();
            }
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Implemented by the host screen; the holder calls it only for like, sort and see-more taps
     * and skips each call when no listener was given.
     */
    public interface BottomActionListener {
        void onClickFavorListener(FavourLayout favorLayout, int position);

        /**
         * 排序
         *
         * @param sortType， 正排序， 逆排序
         */
        void onClickSortListener(int sortType);

        void onClickSeeMoreCommentListener();
    }
}
