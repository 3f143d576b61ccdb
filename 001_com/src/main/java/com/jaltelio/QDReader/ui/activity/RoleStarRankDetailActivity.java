/*
 * Shows a paged role ranking list under a collapsible header that holds a swipeable banner, whose
 * first page is the weekly champion role and whose other pages are ads. onCreate builds the views,
 * then checkTeenagerMode either shows a blocking message or starts the first request. requestList
 * fetches one page, parses the JSON and hands it to parseRank, which rebuilds the shared
 * mRankItems list on a refresh or appends to it on later pages, then rebinds the banner. Pulling
 * down scales the header and pauses banner autoplay, and the hasBanner flag, cleared by
 * hideBanner, turns off header scaling and collapse-driven recoloring.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dev.component.ui.indicator.MagicIndicator;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshHeader;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.RefreshState;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.qd.ui.component.alpha.QDUIAlphaImageView;
import com.qd.ui.component.alpha.QDUIAlphaTextView;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.DrawableUtils;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.windowinset.QDUIApplyWindowInsetsFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleRankBannerItem;
import com.jaltelio.QDReader.repository.entity.role.RoleRankDetail;
import com.jaltelio.QDReader.repository.entity.role.RoleRankItem;
import com.jaltelio.QDReader.repository.entity.role.RoleStarRankItem;
import com.jaltelio.QDReader.ui.adapter.RoleStarRankDetailAdapter;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the recycler's load-more callback through loadMore, which requests the next page
 * without a loading overlay.
 */
public class RoleStarRankDetailActivity extends BaseActivity implements QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Starts true so the header listeners act before the first response arrives; hideBanner sets
     * it false and bindBanner sets it true again, and while it is false the collapse listener,
     * drag scaling and autoplay toggling all return early.
     */
    boolean hasBanner = true;

    private QDUITopBar mTopBar;
    private QDUIScrollBanner scrollBanner;
    private View llTitle;
    private TextView mTvTitle;
    private QDUIAlphaTextView mTvMore;
    private QDUIAlphaImageView backImageView;
    private SmartRefreshLayout swipeRefreshLayout;
    private QDSuperRefreshLayout mRecyclerView;
    private RoleStarRankDetailAdapter mAdapter;
    private QDUIApplyWindowInsetsFrameLayout topBarLayout;

    private RoleStarRankItem bannerRankItem;
    private String mTitle;
    private String mHelpText;
    private String mActionUrl;
    /**
     * One-based number of the last requested page: set to 1 on refresh, incremented before each
     * load-more request and decremented again when that request fails.
     */
    private int mPageIndex;//页数
    /**
     * Handed to mAdapter in findViews; parseRank clears or extends this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private List<RoleStarRankItem> mRankItems;
    private AppBarLayout appbarLayout;
    private View bannerRoot;
    private TextView tvBannerTitle;
    private MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before findViews runs, because findViews passes this list to the adapter and
        // would otherwise pass null.
        mRankItems = new ArrayList<>();
        setContentView(R.layout.activity_role_star_rank_detail);
        StatusBarUtil.setStatusBarMode(this, true, 1);
        findViews();
        // Runs after findViews, since the request path uses mRecyclerView and swipeRefreshLayout.
        checkTeenagerMode();

        HashMap<String, String> params = new HashMap<>();
        configActivityData(this, params);
    }

    private void onBackClick(View v) {
        finish();

        AppClickTracker.trackView(v);
    }

    /**
     * mActionUrl is set only when parseRank handles a refresh, so a tap before the first
     * successful response only records the click.
     */
    private void onHelpClick(View v) {
        if (mActionUrl != null) {
            openInternalUrl(mActionUrl);
        }

        AppClickTracker.trackView(v);
    }

    /**
     * The week label and the more arrow both open the same last-week ranking screen, passing -1.
     */
    private void onChampionWeekClick(View v) {
        RoleLastWeekRankActivity.start(this, -1);

        AppClickTracker.trackView(v);
    }

    private void onWeekRankMoreClick(View v) {
        RoleLastWeekRankActivity.start(this, -1);

        AppClickTracker.trackView(v);
    }

    /**
     * Opens role detail for the champion page and reports a click whose entity id is the role id,
     * with the same type and column values that bindBannerItem stores on the item.
     */
    private void onBannerRoleClick(RoleRankBannerItem item, View v) {
        QDRoleDetailActivity.start(RoleStarRankDetailActivity.this, item.getBookId(), item.getRoleId());

        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn(getTag())//当前页面tag
                .setBtn("layoutBanner")//点击的控件id
                .setDid(String.valueOf(item.getRoleId()))//实体id
                .setDt("18")//实体类型
                .setCol("wangqiguanjun")
                .setEx2(item.getPositionMark())
                .setPos(item.getPosition())
                .buildClick());
        AppClickTracker.trackView(v);
    }

    /**
     * Opens the ad's action URL only when it is not blank; the click is tracked either way, with
     * the URL as the entity id.
     */
    private void onBannerAdClick(RoleRankBannerItem item, View v) {
        if (!StringUtils2.isBlank(item.getActionUrl())) {
            openInternalUrl(item.getActionUrl());
        }

        AutoTracker.trackClick(new AutoTrackerItem.Builder()
                .setPn(getTag())//当前页面tag
                .setBtn("layoutAD")//点击的控件id
                .setDid(item.getActionUrl())//实体id
                .setDt("5")//实体类型
                .setCol("banner")
                .setEx2(item.getPositionMark())
                .setPos(item.getPosition())
                .buildClick());
        AppClickTracker.trackView(v);
    }

    /**
     * Called at the end of every parseRank, including load-more pages, so the banner is rebuilt
     * from bannerRankItem each time. With no banner entries, hideBanner is posted to the app bar's
     * queue, so it runs later on the UI thread rather than inside this call.
     */
    private void bindBanner() {
        if (bannerRankItem == null || bannerRankItem.getBanner() == null || bannerRankItem.getBanner().size() == 0) {
            appbarLayout.post(() -> hideBanner());
            return;
        }

        hasBanner = true;

        bannerRoot.setVisibility(View.VISIBLE);
        // Restores the full 270dp header, which hideBanner may have shrunk to the top bar height.
        appbarLayout.getLayoutParams().height = DensityUtil.dpToPx(270);
        final List<RoleRankBannerItem> bannerList = bannerRankItem.getBanner();
        magicIndicator.setIndicatorCount(bannerList.size());

        if (bannerList.size() > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
            int count = bannerList.size();
            int width = DensityUtil.dpToPx(60);
            int factor = 10;
            int diffCount = 4 - count;

            // Width is 60dp minus 10dp for each page short of four: 2 pages give 40dp, 3 give
            // 50dp, 4 give 60dp, and 5 give 70dp because diffCount becomes -1.
            magicIndicator.getLayoutParams().width = width - diffCount * DensityUtil.dpToPx(factor);
        } else {
            magicIndicator.setVisibility(View.INVISIBLE);
        }
        FontHelper.applyTypeface(tvBannerTitle);
        tvBannerTitle.setText(!StringUtils2.isBlank(bannerRankItem.getTitle()) ? bannerRankItem.getTitle() : "");

        // createView inflates each page, bindView fills it from bannerList, and the
        // PagerScrollListener forwards scroll, selection and state events to the indicator and
        // passes item lists to configAdData.
        scrollBanner.createView(this::createBannerView).bindView(
                (view, model, position) -> bindBannerItem(bannerList, view, model, position)
        ).setOnPageChangeListener(new PagerScrollListener(scrollBanner.getPageView(), list -> configAdData(list), new PagerScrollListener.PageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.dispatchPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.dispatchPageScrollState(state);
            }
        })).execute(bannerList);
    }

    /**
     * Solid top bar with a visible title and tinted back arrow and help text; used while the
     * header is collapsed, and from then on once hideBanner has run.
     */
    private void darkHead() {
        topBarLayout.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
        mTvTitle.setVisibility(View.VISIBLE);
        mTvMore.setTextColor(SkinManager2.getColor(R.color.a2a));
        DrawableTintHelper.setTintedDrawable(this, backImageView, R.drawable.vector_zuojiantou,
                R.color.a2a);
    }

    /**
     * Position 0 is bound as the champion role page and every other position as an ad page,
     * matching parseRank, which puts at most one banner entry ahead of the ads. The item comes
     * from bannerList by position, and null entries are skipped.
     */
    private void bindBannerItem(List<RoleRankBannerItem> bannerList, View view, Object model, int position) {
        final RoleRankBannerItem item = bannerList.get(position);
        if (item == null) {
            return;
        }
        // Stores the page index on the item before any tracking values are set.
        item.setPos(position);

        if (position == 0) {
            final FrameLayout rootLayout = view.findViewById(R.id.layoutBanner);

            View rlBannerContent = view.findViewById(R.id.rlBannerContent);
            rlBannerContent.getLayoutParams().width = ScreenUtil.getScreenWidth();

            TextView tvRoleName = view.findViewById(R.id.tv_role_name);
            FontHelper.applyTypeface(tvRoleName);
            TextView tvWeek = view.findViewById(R.id.tvWeek);
            TextView tvBookName = view.findViewById(R.id.tv_book_name);
            ImageView ivChampion = view.findViewById(R.id.iv_champion);
            ImageView ivMore = view.findViewById(R.id.iv_more);


            // With book name A and position text P the line reads A, then the afe string, then P;
            // a blank book name adds no separator, so only P shows.
            StringBuffer sb = new StringBuffer();
            if (!StringUtils2.isBlank(item.getBookName())) {
                sb.append(item.getBookName());
            }
            if (sb.length() > 0) {
                sb.append(getString(R.string.afe));
            }
            if (!StringUtils2.isBlank(item.getPosition())) {
                sb.append(item.getPosition());
            }
            tvRoleName.setText(!StringUtils2.isBlank(item.getRoleName()) ? item.getRoleName() : "");
            tvBookName.setText(sb.toString());
            // ivMore is shown only when there is a champion description; otherwise tvWeek's text
            // is left unchanged.
            if (!StringUtils2.isBlank(item.getChampionDesc())) {
                tvWeek.setText(item.getChampionDesc());
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
            // The bitmap is loaded here only to extract palette colors for the page gradient; the
            // visible circle-cropped avatar is loaded separately below by YWImageLoader.
            Glide.with(ivChampion).asBitmap().load(item.getRoleImgUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            applyPaletteGradient(rootLayout, palette);
                        }
                    });
                }
            });

            // Tracking fields for the champion page: the role id as data id, type 18, column
            // wangqiguanjun and an empty position mark.
            item.setDataId(String.valueOf(item.getRoleId()));
            item.setDataType("18");
            item.setCol("wangqiguanjun");
            item.setPositionMark("");
            YWImageLoader.loadCircleCrop(ivChampion, item.getRoleImgUrl(), R.drawable.alv, R.drawable.alv);

            rootLayout.setOnClickListener(v -> onBannerRoleClick(item, v));
            tvWeek.setOnClickListener(this::onChampionWeekClick);
            ivMore.setOnClickListener(this::onWeekRankMoreClick);
        } else {
            // Ad page: the image is shown through YWImageLoader and loaded again as a bitmap so
            // its palette can tint the surrounding layoutBanner.
            final View layoutBanner = view.findViewById(R.id.layoutBanner);
            ImageView layoutAD = view.findViewById(R.id.layoutAD);
            YWImageLoader.loadImage(layoutAD, item.getImgUrl(), 0, 0);
            // The action URL doubles as the data id here, which is the same id that
            // onBannerAdClick reports.
            item.setDataId(item.getActionUrl());
            item.setDataType("5");
            item.setCol("banner");
            Glide.with(layoutAD.getContext()).asBitmap()
                    .load(item.getImgUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    applyPaletteBackground(layoutBanner, palette);
                                }
                            });

                        }
                    });
            layoutAD.setOnClickListener((v) -> onBannerAdClick(item, v));
        }
    }

    /**
     * Looks up views, wires the top bar, recycler and refresh header, and registers the app bar
     * and pull-down listeners that later resize and recolor the header.
     */
    private void findViews() {
        mTopBar = findViewById(R.id.top_bar);
        View rlBanner = findViewById(R.id.rlBanner);
        rlBanner.getLayoutParams().width = ScreenUtil.getScreenWidth();
        mRecyclerView = findViewById(R.id.recycler_view);
        appbarLayout = findViewById(R.id.appbarLayout);

        // While a banner is present, the collapsed state switches to the dark head; any other
        // state uses the a39 background and a40 tint and hides the title.
        appbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                if (!hasBanner) return;

                if (state == State.COLLAPSED) {
                    darkHead();
                } else {
                    topBarLayout.setBackgroundColor(getResources().getColor(R.color.a39));
                    mTvTitle.setVisibility(View.GONE);
                    mTvMore.setTextColor(getResources().getColor(R.color.a40));
                    DrawableTintHelper.setTintedDrawable(RoleStarRankDetailActivity.this, backImageView, R.drawable.vector_zuojiantou,
                            R.color.a40);
                }
            }
        });
        backImageView = mTopBar.addBackButton();
        backImageView.setOnClickListener(RoleStarRankDetailActivity.this::onBackClick);

        topBarLayout = findViewById(R.id.topBarLayout);
        // The bar's height is the mf dimension plus the status bar height, and the status bar
        // height is applied as top padding so the bar's content sits below it.
        topBarLayout.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.mf) + StatusBarUtil.getStatusBarHeight(this);
        topBarLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        mTvTitle = mTopBar.setTitle("");
        mTvMore = mTopBar.addRightTextButtonWithText(SkinManager2.getColorWithContext(this, R.color.a2a), "");
        mTvMore.setOnClickListener(this::onHelpClick);

        // Pull-to-refresh is handled by swipeRefreshLayout, so the recycler's own refresh is
        // disabled and only its load-more is used.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setRefreshEnable(false);
        mRecyclerView.setLoadMoreEnable(true);
        mRecyclerView.setOnLoadMoreListener(this);

        mAdapter = new RoleStarRankDetailAdapter(this);
        mAdapter.setData(mRankItems);
        mRecyclerView.setAdapter(mAdapter);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setEnableHeaderTranslationContent(false);
        QDRefreshHeader header = new QDRefreshHeader(this, 2);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        swipeRefreshLayout.setRefreshHeader(header);
        // A pull-down refresh reloads page 1 without the full loading view, since the refresh
        // header already shows progress.
        swipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestList(true, false);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int moveY, int headerHeight, int maxDragHeight) {
                if (!hasBanner) return;

                float factor = 2.0f;

                // 下拉时按拖动比例放大顶部横幅
                float radio = 1 + moveY * 1.0f / maxDragHeight / factor;

                // Example: when moveY is half of maxDragHeight, radio is 1 + 0.5 / 2 = 1.25, so
                // the app bar becomes 270dp × 1.25 tall and 1.25 screen widths wide, truncated to
                // whole pixels; a full drag gives 1.5.
                int dampping = DensityUtil.dpToPx(270);
                int dampping2 = ScreenUtil.getScreenWidth();

                int headerHeightValue = (int) (dampping * radio);

                int width = (int) (dampping2 * radio);
                appbarLayout.getLayoutParams().height = headerHeightValue;
                appbarLayout.getLayoutParams().width = width;
                // Fetches the page at the current index plus one and, if it holds an ImageView ad,
                // scales its 136dp height by the same factor so the ad grows along with the
                // header.
                View view = scrollBanner.getViewByPos(scrollBanner.getCurrentItem() + 1);
                if (view != null) {
                    View layoutAD = view.findViewById(R.id.layoutAD);
                    if (layoutAD != null && layoutAD instanceof ImageView) {
                        ImageView layoutADImg = (ImageView) layoutAD;
                        ViewGroup.LayoutParams layoutParams = layoutADImg.getLayoutParams();
                        layoutParams.height = (int) (DensityUtil.dpToPx(136) * radio);
                        layoutADImg.requestLayout();
                    }
                }

                appbarLayout.requestLayout();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                if (!hasBanner) return;
                // Autoplay pauses in any refresh state other than None and resumes once the state
                // returns to None.
                if (newState != RefreshState.None) {
                    scrollBanner.stopAutoPlay();
                } else {
                    scrollBanner.startAutoPlay();
                }
            }
        });

        // These views are assigned after the listeners above are registered; those listeners read
        // them only when their callbacks fire.
        scrollBanner = findViewById(R.id.scroll_banner);
        bannerRoot = findViewById(R.id.bannerRoot);
        tvBannerTitle = findViewById(R.id.tvTitle);

        magicIndicator = findViewById(R.id.magic_indicator);
        llTitle = findViewById(R.id.llTitle);
    }

    /**
     * With teenager mode on, an error view with the c2f string is shown and no request is made;
     * otherwise the first page loads with the loading view.
     */
    @Override
    public void checkTeenagerMode() {
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.c2f));
        } else {
            requestList(true, true);
        }
    }

    /**
     * A null rank section drops the response and leaves the list and banner as they were. On
     * refresh the list is cleared, the header texts are updated, a banner item is built from the
     * first banner entry followed by all ads, and a TITLE row with the week and refresh
     * descriptions goes first. Each rank entry is then appended.
     */
    private void parseRank(RoleRankDetail rankDetail, boolean isRefresh) {
        RoleRankDetail.RoleRank rank = rankDetail.getRank();
        if (rank == null) {
            return;
        }

        if (isRefresh) {
            mRankItems.clear();

            mTitle = rankDetail.getTitle();
            mHelpText = rankDetail.getHelpTitle();
            mActionUrl = rankDetail.getHelpActionUrl();

            mTvTitle.setText(mTitle);
            mTvMore.setText(mHelpText);

            bannerRankItem = new RoleStarRankItem();
            bannerRankItem.setViewType(RoleStarRankItem.ViewType.BANNER);
            List<RoleRankBannerItem> bannerList = new ArrayList<>();

            List<RoleRankBannerItem> roleRankBannerItems = rankDetail.getBanner();
            if (roleRankBannerItems != null && roleRankBannerItems.size() > 0) {
                bannerList.add(roleRankBannerItems.get(0));
            }

            List<RoleRankBannerItem> bannerAds = rankDetail.getAdvs();
            if (bannerAds != null && bannerAds.size() > 0) {
                bannerList.addAll(bannerAds);
            }
            // When both sources are empty the banner list is never set, so bindBanner later finds
            // no entries and hides the banner.
            if (bannerList.size() > 0) {
                bannerRankItem.setBanner(bannerList);
                bannerRankItem.setTitle(rank.getTitle());
            }

            RoleStarRankItem title = new RoleStarRankItem();
            title.setViewType(RoleStarRankItem.ViewType.TITLE);
            title.setRefreshDesc(rank.getRefreshDesc());
            title.setWeekDesc(rank.getWeekDesc());
            title.setWeekName(rank.getWeekName());
            mRankItems.add(title);
        }

        List<RoleRankItem> roleRankItems = rank.getItems();
        if (roleRankItems != null && roleRankItems.size() > 0) {
            for (RoleRankItem item : roleRankItems) {
                RoleStarRankItem rankItem = new RoleStarRankItem();
                // For example, ranks 1, 2 and 3 get the TOP layout, and rank 4 and beyond get the
                // ITEM layout.
                if (item.getRank() < 4) {
                    rankItem.setViewType(RoleStarRankItem.ViewType.TOP);
                } else {
                    rankItem.setViewType(RoleStarRankItem.ViewType.ITEM);
                }

                rankItem.setRankItem(item);
                mRankItems.add(rankItem);
            }
        } else {
            // An empty page during load-more marks the end of the list; an empty refresh leaves
            // only the title row.
            if (!isRefresh) {
                mRecyclerView.setLoadMoreComplete(true);
            }
        }
        mAdapter.notifyDataSetChanged();

        llTitle.setVisibility(View.VISIBLE);

        bindBanner();
    }

    /**
     * isRefresh chooses between restarting at page 1 and fetching the next page; showLoading adds
     * the full loading view and is used only for the first load.
     */
    private void requestList(boolean isRefresh, boolean showLoading) {
        if (!NetworkUtils2.isNetworkAvailable()) {
            // Without a network the page index is not touched, the -10004 message is shown and any
            // running pull-down spinner is stopped.
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            swipeRefreshLayout.finishRefresh();
            return;
        }
        if (isRefresh) {
            // Resetting the load-more flag lets paging continue after an earlier load-more marked
            // the end.
            mPageIndex = 1;
            mRecyclerView.setLoadMoreComplete(false);
        } else {
            mPageIndex++;
        }
        if (showLoading) {
            mRecyclerView.showLoading();
        }

        QDHttpClient httpClient = new QDHttpClient.Builder()
                .build();
        // The activity's own string form is used as the request tag.
        String tag = this.toString();
        // Requests page mPageIndex with 20 items per page.
        String dataUrl = com.jaltelio.QDReader.component.api.Urls.getRoleStarDetailUrl(mPageIndex, 20L);
        httpClient.get(tag, dataUrl, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                // Undoes the increment made for this load-more, so the next attempt asks for the
                // same page again.
                if (!isRefresh) {
                    mPageIndex--;
                }
                mRecyclerView.showLoadingLayout(false);
                swipeRefreshLayout.finishRefresh();
                mRecyclerView.setLoadingError(qdHttpResp.getErrorMessage());
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                // Any exception from JSON parsing or from parseRank is routed to onError with the
                // same response.
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ServerResponse<RoleRankDetail>>() {
                    }.getType();
                    ServerResponse<RoleRankDetail> serverResponse = gson.fromJson(response.getData(), type);

                    mRecyclerView.setRefreshing(false);
                    swipeRefreshLayout.finishRefresh();
                    // Code 0 means success; a null data body then returns without changing the
                    // list.
                    if (serverResponse.code == 0) {
                        RoleRankDetail rankDetail = serverResponse.data;
                        if (rankDetail == null) {
                            return;
                        }
                        parseRank(rankDetail, isRefresh);
                    } else {
                        // A failed refresh shows the server message, while a failed load-more just
                        // marks the list as complete.
                        if (isRefresh) {
                            mRecyclerView.setLoadingError(serverResponse.message);
                        } else {
                            mRecyclerView.setLoadMoreComplete(true);
                        }
                    }
                } catch (Exception e) {
                    onError(response);
                }
            }
        });
    }

    /**
     * Shrinks the app bar to the top bar's current height and switches to the dark head; once
     * hasBanner is false, later collapse and drag callbacks leave the header alone.
     */
    private void hideBanner() {
        bannerRoot.setVisibility(View.GONE);
        appbarLayout.getLayoutParams().height = topBarLayout.getHeight();

        hasBanner = false;
        darkHead();
    }

    /**
     * Takes the palette's dark muted color, falling back to color a2a when none is found, derives
     * two adjusted shades from it with ColorHelper and sets a gradient between them as the
     * champion page background.
     */
    private void applyPaletteGradient(FrameLayout rootLayout, Palette palette) {
        int midColor = palette.getDarkMutedColor(ContextCompat.getColor(this, R.color.a2a));
        int midColor2 = ColorHelper.adjustSaturationValue(midColor, 0.38f, 0.86f);

        final int endColor = ColorHelper.adjustSaturationValue(midColor, 0.55f, 0.35f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        DrawableUtils.applyGradient(gradientDrawable, endColor, midColor2, null, 7);
        rootLayout.setBackground(gradientDrawable);
    }

    /**
     * Same base color and first adjusted shade as the gradient, applied as a flat background
     * behind an ad page.
     */
    private void applyPaletteBackground(View view, Palette palette) {
        int midColor = palette.getDarkMutedColor(ContextCompat.getColor(this, R.color.a2a));
        int midColor2 = ColorHelper.adjustSaturationValue(midColor, 0.38f, 0.86f);

        view.setBackgroundColor(midColor2);
    }

    /**
     * View type 0 gets the champion layout, and any other type gets the ad layout.
     */
    private View createBannerView(Context context, ViewGroup parent, int viewType) {
        View childView = null;

        if (viewType == 0) {
            childView = LayoutInflater.from(this).inflate(R.layout.item_role_star_rank_banner, parent, false);
        } else {
            childView = LayoutInflater.from(this).inflate(R.layout.item_role_star_ad_banner, parent, false);
        }

        return childView;
    }

    /**
     * Forwards the list under the page tag with an _AD suffix, keeping ad data apart from the
     * page's own column data.
     */
    private void configAdData(ArrayList list) {
        configColumnData(getTag() + "_AD", list);
    }

    /**
     * Called by the recycler when it reaches the end; it advances one page without showing the
     * loading view.
     */
    @Override
    public void loadMore() {
        requestList(false, false);
    }
}
