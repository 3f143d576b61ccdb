/*
 * Drives a RecyclerView for a circle's post list: an optional single header row and content rows
 * that are either posts or inline ad slots. The header is shown only when the category id is 0 and
 * the circle bean reports banners. It holds one looping banner that mixes ad beans and donation
 * messages, plus one single-page banner per pinned post. Content rows whose id is -1 are filled
 * from QDInternalAdHelper, and all others are built and bound by QDUGCUiComponent. Callers feed
 * state through setHeaderItems, setItems and setViewHolderType. Closing an ad removes its
 * placeholder from the shared list and refreshes the whole list.
 */
package com.jaltelio.QDReader.ui.adapter.circle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.banner.callback.OnClickBannerListener;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.bll.helper.QDInternalAdHelper;
import com.jaltelio.QDReader.core.util.DimensionUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.QDADBean;
import com.jaltelio.QDReader.repository.entity.richtext.base.UGCBaseItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDonateMessageBean;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.fragment.circle.CircleHomePagePostListFragment;
import com.jaltelio.QDReader.ui.view.ad.BaseAdView;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.QDUGCUiComponent;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class CirclePostListViewAdapter extends QDRecyclerViewAdapter<PostBasicBean> {
    /**
     * Source of all header data; while it is null the header count is 0, and a bound header hides
     * both its banner and its pinned-post stack.
     */
    private CircleDetailBean mCircleDetailBean;
    /**
     * Only category 0 can show the header, so for example category 3 never gets a banner row even
     * when banners exist.
     */
    private long mPostCategoryId;
    /**
     * After setItems this is the very list the caller passed, so removing a closed ad slot also
     * removes it from the caller's list.
     */
    private ArrayList<PostBasicBean> mPostList = new ArrayList<>();
    private final QDUGCUiComponent.CommentLongClickContract mILongClickListener;
    private final QDUGCUiComponent.ClickListener mIClickListener;
    private final String fragmentName;
    /**
     * Passed unchanged to QDUGCUiComponent.createItemViewHolder; it only affects holders created
     * after it is set.
     */
    private int mViewHolderType = 5;

    public CirclePostListViewAdapter(Context context, String fragmentName, QDUGCUiComponent.ClickListener mIClickListener, QDUGCUiComponent.CommentLongClickContract iLongClickListener) {
        super(context);
        this.fragmentName = fragmentName;
        this.mIClickListener = mIClickListener;
        this.mILongClickListener = iLongClickListener;
    }

    @Override
    public int getHeaderItemCount() {
        // Yields 1 only when all three conditions hold; a null bean, a non-zero category or a bean
        // without banners each give 0.
        return mPostCategoryId == 0 && mCircleDetailBean != null && mCircleDetailBean.hasBanners() ? 1 : 0;
    }

    @Override
    protected int getContentItemCount() {
        // A null list counts as zero content rows.
        return mPostList != null ? mPostList.size() : 0;
    }

    /**
     * View types for content rows, chosen by getContentItemViewType from the post id.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_AD = 1;

    // An item with id -1 is a placeholder for an ad slot
    @Override
    protected int getContentItemViewType(int position) {
        return mPostList.get(position).getId() != -1 ? TYPE_NORMAL : TYPE_AD;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Normal rows use the current mViewHolderType together with the click and long-click
        // contracts given to the constructor.
        if (viewType == TYPE_NORMAL)
            return QDUGCUiComponent.createItemViewHolder(ctx, parent, mViewHolderType, mIClickListener, mILongClickListener, false);
        // Ad slots get an empty container; the ad view itself is attached at bind time.
        return new AdViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_circle_post_ad, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.activity_circle_homepage_banner_layout, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UGCBaseItem item = mPostList.get(position);
        if (item == null)
            return;

        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).adContainer.removeAllViews();
            // Ads are fetched for this slot on every bind, and only the first returned view is
            // shown; if the list is empty, the slot stays blank.
            List<BaseAdView> adViewList = QDInternalAdHelper.INSTANCE.getAdInfo(ctx, "android_circle_list");
            if (!adViewList.isEmpty()) {
                BaseAdView adView = adViewList.get(0);
                ((AdViewHolder) holder).addAdView(adView);
                // The callback captures the position seen at bind time and removes that index when
                // the ad is closed.
                adView.setCloseCallback(() -> removeItem(position));
            }
            return;
        }
        QDUGCUiComponent.bindViewHolder(holder, item, position, -1L);
        // The 60dp top padding goes only to the first row, when there is no header and the adapter
        // belongs to CircleHomePagePostListFragment. Every other row is set back to 0, because
        // holders are reused across positions.
        if (holder.itemView != null)
            holder.itemView.setPadding(0, (position == 0 && getHeaderItemCount() < 1 && CircleHomePagePostListFragment.class.getSimpleName().equals(fragmentName)) ? DimensionUtil.dpToPx(60.0F) : 0, 0, 0);
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).refreshBindings();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // UGC item holders get their own recycle hook before the base adapter's handling runs.
        if (holder instanceof QDUGCUiComponent.QDUGCItemViewHolder) {
            ((QDUGCUiComponent.QDUGCItemViewHolder) holder).onViewRecycled();
        }
        super.onViewRecycled(holder);
    }

    /**
     * Only stores the values; the header count changes only on the next layout pass, once the
     * caller notifies the adapter.
     */
    public void setHeaderItems(long postCategoryId, CircleDetailBean circleDetailBean) {
        this.mPostCategoryId = postCategoryId;
        this.mCircleDetailBean = circleDetailBean;
    }

    /**
     * Keeps the reference rather than a copy.
     */
    public void setItems(ArrayList<PostBasicBean> mPostList) {
        this.mPostList = mPostList;
    }

    public void setViewHolderType(int mViewHolderType) {
        this.mViewHolderType = mViewHolderType;
    }

    /**
     * The Kotlin Unit return type lets this serve as the ad view's close callback.
     */
    private Unit removeItem(int position) {
        mPostList.remove(position);
        // A full refresh is used because every row after the removed index shifts up by one.
        notifyDataSetChanged();
        return null;
    }

    @Override
    public PostBasicBean getItem(int position) {
        // Out-of-range positions such as -1 or the list size return null instead of throwing.
        if (position > -1 && position < getContentItemCount()) {
            return mPostList.get(position);
        }
        return null;
    }

    /**
     * Binds the header row: a looping banner of ad beans and donation messages, and a vertical
     * stack of rows with one banner for each pinned post.
     */
    private class HeaderViewHolder extends BaseViewHolder {
        private View bannerView;
        private QDUIScrollBanner topicBanner;
        private LinearLayout topicContainer;

        HeaderViewHolder(View view) {
            super(view);
            findView();
        }

        private void findView() {
            bannerView = mView.findViewById(R.id.bannerOne);
            // The banner's own divider is hidden but still takes up its space.
            View divider = bannerView.findViewById(R.id.vDivider);
            divider.setVisibility(View.INVISIBLE);

            topicBanner = bannerView.findViewById(R.id.sbTopic);
            // Both the ad banner page view and each pinned-post page view get the tag_parent tag
            // set to true.
            topicBanner.getPageView().setTag(R.id.tag_parent, true);
            topicContainer = mView.findViewById(R.id.layoutBannerTop);
        }

        /**
         * Adds or removes child rows until the container holds exactly target rows. For example,
         * count 3 with target 1 removes indices 2 then 1, and count 1 with target 3 inflates two
         * rows.
         */
        private void updateTopicViews(int count, int target) {
            if (count == target || topicContainer == null) return;
            if (count > target) {
                // Removing from the end keeps the lower indices valid while the loop runs.
                for (int i = count - 1; i > target - 1; i--) {
                    topicContainer.removeViewAt(i);
                }
            } else {
                for (int i = count; i <= target - 1; i++) {
                    // Inflated without a parent, so the 36dp row height comes only from the
                    // explicit layout params added below.
                    View view = LayoutInflater.from(ctx).inflate(R.layout.bookstore_smart_topic, null);
                    view.setBackgroundResource(com.jaltelio.QDReader.live.R.color.transparent);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(36.0F));
                    topicContainer.addView(view, params);
                }
            }
        }

        private void bindTopicBanners() {
            // Without circle data, nothing in the header is shown.
            if (null == mCircleDetailBean) {
                bannerView.setVisibility(View.GONE);
                topicContainer.setVisibility(View.GONE);
                return;
            }
            ArrayList<QDADBean> adList = mCircleDetailBean.getAdList();
            CircleDonateMessageBean donateMessage = mCircleDetailBean.getDonateMessage();
            ArrayList<PostBasicBean> topPostList = mCircleDetailBean.getTopPostList();
            // Missing lists are treated as empty, so each count is 0 rather than failing.
            int adCount = adList == null ? 0 : adList.size();
            int donateCount = donateMessage == null ? 0 : donateMessage.size();
            int postCount = topPostList == null ? 0 : topPostList.size();
            // With neither ads nor donation messages, the banner is hidden.
            if (adCount <= 0 && donateCount <= 0) {
                setupAdBanner(false, false, null);
            } else {
                // Ads come first and donation messages follow in one untyped list; bindAdItem
                // tells them apart by type.
                ArrayList<Object> items = new ArrayList<>();
                if (adCount > 0) {
                    items.addAll(adList);
                }
                if (donateCount > 0) {
                    items.addAll(donateMessage.getMessageList());
                }
                // Whenever the banner is shown it also loops.
                setupAdBanner(true, true, items);
            }

            if (postCount > 0) {
                topicContainer.setVisibility(View.VISIBLE);
                // Existing rows are reused, and the container is resized first so each pinned post
                // has a row.
                updateTopicViews(topicContainer.getChildCount(), postCount);
                // Pinned post i is bound to child i.
                for (int i = 0; i < Math.min(postCount, topicContainer.getChildCount()); i++) {
                    View header = topicContainer.getChildAt(i);
                    PostBasicBean postBasicBean = topPostList.get(i);
                    bindTopPost(header, postBasicBean);
                }
            } else {
                topicContainer.setVisibility(View.GONE);
            }
        }

        private void refreshBindings() {
            bindTopicBanners();
        }

        private void setupAdBanner(boolean show, boolean loop, ArrayList<Object> adList) {
            // A null list hides the banner even when show is true.
            if (show && adList != null) {
                bannerView.setVisibility(View.VISIBLE);
                topicBanner.setLoop(loop);
                // The banner wiring is: create page views, bind each item, report visible pages as
                // columns through configAdColumn, route clicks to onAdClick, then run over the
                // list.
                topicBanner
                        .createView((Context context, ViewGroup container, int viewType) -> createAdView(context, container, viewType))
                        .bindView((View view, Object data, int position) -> bindAdItem(view, data, position))
                        .setOnPageChangeListener(new PagerScrollListener(topicBanner.getPageView(), columnList -> configAdColumn(columnList), null))
                        .setOnClickBannerListener((OnClickBannerListener<View, Object>) (view, adBean, position) -> onAdClick(view, adBean, position))
                        .execute(adList);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }

        /**
         * Each pinned post gets its own non-looping banner holding just that one post; a null post
         * hides its row.
         */
        private void bindTopPost(View header, PostBasicBean postBasicBean) {
            if (postBasicBean != null) {
                header.setVisibility(View.VISIBLE);
                View divider = header.findViewById(R.id.vDivider);
                divider.setVisibility(View.INVISIBLE);

                QDUIScrollBanner postBanner = header.findViewById(R.id.sbTopic);
                postBanner.getPageView().setTag(R.id.tag_parent, true);
                postBanner.setLoop(false);
                postBanner
                        .createView((Context context, ViewGroup container, int viewType) -> createTopPostView(context, container, viewType))
                        .bindView((View view, Object data, int position) -> bindTopPostItem(postBasicBean, view, data, position))
                        .setOnPageChangeListener(new PagerScrollListener(postBanner.getPageView(), postColumnList -> configTopColumn(postColumnList), null))
                        .setOnClickBannerListener((OnClickBannerListener<View, PostBasicBean>) (view, topPost, position) -> onTopPostClick(view, topPost, position))
                        .execute(Arrays.asList(postBasicBean));
            } else {
                header.setVisibility(View.GONE);
            }
        }

        private View createAdView(Context context, ViewGroup container, int viewType) {
            // Shares the layout with pinned-post pages but uses the ad tag background; the tag is
            // sized 36x20dp and the "more" view is hidden.
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_topic_scroll, container, false);
            View tvTag = view.findViewById(R.id.tvTag);
            tvTag.setBackgroundResource(R.drawable.ic_ad_tag);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTag.getLayoutParams();
            layoutParams.width = DimensionUtil.dpToPx(36f);
            layoutParams.height = DimensionUtil.dpToPx(20f);
            View tvMore = view.findViewById(R.id.tvMore);
            tvMore.setVisibility(View.GONE);
            return view;
        }

        /**
         * Ad beans get circle context, a stat id and their page position stamped on them before
         * display. Any other item is shown by its text with the recommended tag.
         */
        private void bindAdItem(View view, Object data, int position) {
            QDUITagView tvTag = view.findViewById(R.id.tvTag);
            MessageTextView tvContent = view.findViewById(R.id.bookstore_smart_topic_textview);
            // The child views are looked up before this check, so a null item leaves the page
            // exactly as it was.
            if (data == null) return;
            if (data instanceof QDADBean) {
                QDADBean adBean = (QDADBean) data;
                // Ad beans without extra data are skipped and left unbound.
                if (null == adBean.getExtra()) return;
                // If circle info is missing, the parent id falls back to -1 and the parent type to
                // 0.
                adBean.setParentId(mCircleDetailBean == null || mCircleDetailBean.getCircleBasicInfo() == null ? -1 : mCircleDetailBean.getCircleBasicInfo().getCircleId());
                adBean.setParentType(mCircleDetailBean == null || mCircleDetailBean.getCircleBasicInfo() == null ? 0 : mCircleDetailBean.getCircleBasicInfo().getCircleType());
                adBean.setStatId("topic");
                // The position is stored as text, so page 2 becomes "2".
                adBean.getExtra().setPosition(String.valueOf(position));
                String text = adBean.getADTag();
                // When the ad has no tag text, a default string resource is shown instead.
                tvTag.setText(StringUtil.isEmpty(text) ? ctx.getString(R.string.kuaixun_ad) : text);
                tvContent.setText(adBean.getExtra().getDescription());
                tvContent.ellipsizeWhenReady(1);
            } else {
                tvTag.setText(ctx.getString(R.string.about_recommended));
                // Non-ad items such as donation messages are shown by their toString value,
                // trimmed, or as an empty string.
                String title = StringUtil.isEmpty(data.toString()) ? "" : data.toString().trim();
                tvContent.setText(title);
                tvContent.ellipsizeWhenReady(1);
            }
        }

        /**
         * The column key is the fragment name, or the activity tag when that name is empty, plus
         * "_AD"; for example "Foo" gives "Foo_AD".
         */
        private void configAdColumn(ArrayList adColumnList) {
            if (ctx instanceof BaseActivity) {
                String fragmentName = TextUtils.isEmpty(CirclePostListViewAdapter.this.fragmentName) ? ((BaseActivity) ctx).getTag() : CirclePostListViewAdapter.this.fragmentName;
                String adPageType = fragmentName + "_AD";
                ((BaseActivity) ctx).configColumnData(adPageType, adColumnList);
            }
        }

        /**
         * Only ad beans with extra data and a non-empty action URL respond to a click.
         */
        private void onAdClick(View view, Object data, int position) {
            if (null == data) return;
            if (data instanceof QDADBean) {
                QDADBean adBean = (QDADBean) data;
                if (null == adBean.getExtra()) return;
                String actionUrl = adBean.getExtra().getActionUrl();
                if (StringUtil.isEmpty(actionUrl)) {
                    return;
                }
                // Navigation runs before the circle-info check, so the link still opens when the
                // click report is skipped.
                ActionUrlProcess.process(ctx, Uri.parse(actionUrl));
                if (null == mCircleDetailBean || null == mCircleDetailBean.getCircleBasicInfo()) return;
                // The click report carries fixed page and column values, plus the circle id and
                // type, the action URL and the ad's position mark.
                AutoTrackerItem item = new AutoTrackerItem.Builder()
                        .setPn("CircleHomePagePostListFragment")
                        .setBtn("bookstore_smart_topic_textview")
                        .setPdt(String.valueOf(24))
                        .setPdid(String.valueOf(mCircleDetailBean.getCircleBasicInfo().getCircleId()))
                        .setCol("topic")
                        .setDt(String.valueOf(5))
                        .setDid(actionUrl)
                        .setSpdt("29")
                        .setSpdid(String.valueOf(mCircleDetailBean.getCircleBasicInfo().getCircleType()))
                        .setEx2(adBean.getPositionMark())
                        .buildClick();
                AutoTracker.report(item);
            }
        }

        private View createTopPostView(Context context, ViewGroup container, int viewType) {
            // Same layout as an ad page, but with the post icon background in place of the ad tag.
            View view = LayoutInflater.from(ctx).inflate(R.layout.item_topic_scroll, container, false);
            RelativeLayout layoutAD = view.findViewById(R.id.layoutAD);
            // After this rename, a lookup by layoutAD no longer finds this view; it is found by
            // layoutTopic.
            layoutAD.setId(R.id.layoutTopic);
            View tvTag = view.findViewById(R.id.tvTag);
            tvTag.setBackgroundResource(R.drawable.bg_post_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTag.getLayoutParams();
            layoutParams.width = DimensionUtil.dpToPx(36f);
            layoutParams.height = DimensionUtil.dpToPx(20f);
            View tvMore = view.findViewById(R.id.tvMore);
            tvMore.setVisibility(View.GONE);
            return view;
        }

        /**
         * The post captured when the banner was set up is used, not the data argument; a null or
         * empty title shows as an empty string.
         */
        private void bindTopPostItem(PostBasicBean postBasicBean, View view, Object data, int position) {
            QDUITagView tvTag = view.findViewById(R.id.tvTag);
            MessageTextView tvContent = view.findViewById(R.id.bookstore_smart_topic_textview);
            tvTag.setText(ctx.getString(R.string.circle_post_home_top));
            String title = StringUtil.isEmpty(postBasicBean.getTitle()) ? "" : postBasicBean.getTitle().trim();
            tvContent.setText(title);
            tvContent.ellipsizeWhenReady(1);
        }

        private void configTopColumn(ArrayList postColumnList) {
            if (ctx instanceof BaseActivity) {
                String fragmentName = TextUtils.isEmpty(CirclePostListViewAdapter.this.fragmentName) ? ((BaseActivity) ctx).getTag() : CirclePostListViewAdapter.this.fragmentName;
                // Same rule as for the ad banner, but with the "_Top" suffix.
                String postPageType = fragmentName + "_Top";
                ((BaseActivity) ctx).configColumnData(postPageType, postColumnList);
            }
        }

        private void onTopPostClick(View view, PostBasicBean topPost, int position) {
            // Opens the clicked post's detail from its circle id, post id and post type.
            if (null == topPost) return;
            NavigationHelper.openPostDetailForResult(ctx, topPost.getCircleId(), topPost.getId(), topPost.getPostType(), false, false, false);
        }
    }

    /**
     * Holds the container into which an ad view is attached at bind time.
     */
    private static class AdViewHolder extends BaseViewHolder {
        private final FrameLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = mView.findViewById(R.id.adContainer);
        }

        private void addAdView(BaseAdView view) {
            // The ad fills the container's width and takes its own height.
            adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
