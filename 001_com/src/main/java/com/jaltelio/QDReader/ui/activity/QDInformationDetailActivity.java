/*
 * Shows a book's detail screen: a collapsing header with a blurred backdrop, cover and book info
 * above a paged list built from a request keyed by book id. start() puts the id in the intent, and
 * onCreate reads it back, wires the views and asks for page 1. Each response goes through
 * buildListData, which on a refresh rebuilds mItems with a header row, fund rows, a title row and
 * then posts, while later pages only append posts. notifyData then fills the header and loads
 * images, and the palette taken from the cover recolours the mask, scrim, texts and back arrow.
 * Pull-to-refresh, the reload button and load-more all route through getInformationList, which
 * owns mPageNum.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.listener.SimpleMultiPurposeListener;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.util.ColorHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.recycler.QDUILoadMoreRecyclerView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.util.ColorUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.InformationDetailItem;
import com.jaltelio.QDReader.repository.entity.InformationDynamicItem;
import com.jaltelio.QDReader.ui.adapter.InformationDetailAdapter;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.ixlefen.component.imageloader.transform.BlurTransformation;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QDInformationDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ErrorLoadingView.OnClickReloadListener {

    public static final int TYPE_ACTIVITY_POST = 5012;
    /**
     * Read from the "bookId" extra in onCreate, and 0 when the extra is absent. It is passed to
     * every request, to both cover URLs and to each list item.
     */
    private long bookId;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private QDUILoadMoreRecyclerView mRecyclerView;
    private InformationDetailAdapter adapter;
    private InformationDetailItem mInformationItem;
    /**
     * Backing list handed to the adapter after each successful response. It is cleared only on a
     * refresh, so load-more pages pile up behind the header rows.
     */
    private List<InformationDynamicItem> mItems;
    /**
     * One-based page index. A refresh sets it to 1, and a load-more increments it before the
     * request goes out.
     */
    private int mPageNum;

    private ErrorLoadingView mCommonLoadingView;

    private ImageView ivExpanded;
    private LinearLayout maskLayout;

    private AppBarLayout mAppbarLayout;
    /**
     * App bar height captured once in initView. It is the baseline that the pull-down stretch adds
     * to, so an offset of 0 restores the original height.
     */
    private int originalHeight = 0;
    /**
     * Last refresh-header offset, scaled down by 1.5.
     */
    private float mOffset = 0;

    private QDUITopBar mTopBar;
    private AppCompatImageView mLeftBack;
    private TextView tvTitle;
    private TextView tvSubTitle;

    private ImageView ivCover;
    private TextView tvBookName;
    private TextView tvBookType;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;

    /**
     * A null context is ignored. The id travels under the same "bookId" key that onCreate reads.
     */
    public static void start(Context context, long bookId) {
        AppMethodBeat.i(17699);
        if (context != null) {
            Intent intent = new Intent(context, QDInformationDetailActivity.class);
            intent.putExtra("bookId", bookId);
            context.startActivity(intent);
        }
        AppMethodBeat.o(17699);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17707);
        super.onCreate(savedInstanceState);
        // Must exist before getInformationList runs, because its success callback appends to this
        // list.
        mItems = new ArrayList<>();
        setContentView(R.layout.activity_information_detail);
        setTransparent(true);
        // Shows a loading state first. notifyData cancels it after the first successful refresh,
        // and a failed refresh replaces it with showError.
        mCommonLoadingView = new ErrorLoadingView(this, "", true);
        mCommonLoadingView.setOnClickReloadListener(this);
        mCommonLoadingView.showLoading();
        bookId = getIntent().getLongExtra("bookId", 0);
        initView();
        // The request is asynchronous, and its callbacks touch the views found in initView, so
        // initView has to run first.
        getInformationList(true);
        configLayouts();

        Map<String, Object> traceMap = new HashMap<>();
        traceMap.put("bookId", String.valueOf(bookId));
        configActivityData(QDInformationDetailActivity.this, traceMap);
        AppMethodBeat.o(17707);
    }

    private void configLayouts() {
        AppMethodBeat.i(17716);
        SingleTrackerItem.Builder normalBuilder = new SingleTrackerItem.Builder()
                .setId(String.valueOf(bookId));
        // Attaches a tracking item, whose id is the book id, to the titleView.
        configLayoutData(new int[]{R.id.titleView}, normalBuilder.build());
        AppMethodBeat.o(17716);
    }

    private void initView() {
        AppMethodBeat.i(17793);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The refresh layout's own load-more is turned off. Paging comes instead from the
        // recycler's listener registered at the end of initView.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setHeaderHeight(80.0F);
        QDRefreshHeader qdRefreshHeader = new QDRefreshHeader(this, 2);
        qdRefreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(qdRefreshHeader);
        // Content is not translated with the header. onHeaderMoving stretches the app bar height
        // instead.
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);
        mAppbarLayout = findViewById(R.id.appbarLayout);

        ivExpanded = findViewById(R.id.ivExpanded);
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(getResColor(R.color.aj));

        mTopBar = findViewById(R.id.topBar);
        mLeftBack = mTopBar.addBackButton();
        mLeftBack.setOnClickListener(v -> onBackClick(v));
        tvTitle = mTopBar.setTitle(getString(R.string.axs));
        tvTitle.setVisibility(View.VISIBLE);
        // Starts empty. The collapsed-state branch fills it with the book name once data has
        // arrived.
        tvSubTitle = mTopBar.setSubTitle("");
        ivCover = findViewById(R.id.ivCover);
        tvBookName = findViewById(R.id.tvBookName);
        tvBookType = findViewById(R.id.tvBookType);
        maskLayout = findViewById(R.id.maskLayout);

        mRecyclerView = (QDUILoadMoreRecyclerView) findViewById(R.id.loadMoreRecyclerView);
        mRecyclerView.setLoadMoreEnable(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InformationDetailAdapter(this);
        // A tapped item is passed to the inherited openInternalUrl.
        adapter.setOnItemClickListener(this::openInternalUrl);
        mRecyclerView.setAdapter(adapter);
        // Read after the app bar is found and before any header movement, so the stretch always
        // starts from the layout height.
        originalHeight = mAppbarLayout.getLayoutParams().height;

        // Pull-to-refresh is enabled only in the EXPANDED state. Every other state disables it and
        // swaps between the large cover block and the title bar texts.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
                AppMethodBeat.i(17032);
                if (state == State.EXPANDED) {
                    mSwipeRefreshLayout.setEnabled(true);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setVisibility(View.GONE);
                    ivCover.setVisibility(View.VISIBLE);
                    tvBookName.setVisibility(View.VISIBLE);
                    tvBookType.setVisibility(View.VISIBLE);

                } else if (state == State.COLLAPSED) {
                    mSwipeRefreshLayout.setEnabled(false);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setVisibility(View.VISIBLE);
                    // Before the first response mInformationItem is null, so the subtitle stays
                    // empty while the bar is collapsed.
                    if (mInformationItem != null) {
                        tvSubTitle = mTopBar.setSubTitle(mInformationItem.getBookName());
                    }
                    ivCover.setVisibility(View.GONE);
                    tvBookName.setVisibility(View.GONE);
                    tvBookType.setVisibility(View.GONE);

                } else if (state == State.TITLE_EXPANDED) {
                    mSwipeRefreshLayout.setEnabled(false);
                    ivCover.setVisibility(View.GONE);
                    tvBookName.setVisibility(View.GONE);
                    tvBookType.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvSubTitle.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                    tvTitle.setVisibility(View.GONE);
                    tvSubTitle.setVisibility(View.GONE);
                    ivCover.setVisibility(View.VISIBLE);
                    tvBookName.setVisibility(View.VISIBLE);
                    tvBookType.setVisibility(View.VISIBLE);
                }
                AppMethodBeat.o(17032);
            }
        });

        mSwipeRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                AppMethodBeat.i(19087);
                // A pull restarts from page 1, which clears and rebuilds the list.
                getInformationList(true);
                AppMethodBeat.o(19087);
            }

            //下拉刷新时按头部偏移量拉伸 AppBar 的高度。
            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                AppMethodBeat.i(19106);
                // Example: a header offset of 60 px gives mOffset 40, so the app bar becomes
                // originalHeight + 40. requestLayout makes the changed height take effect.
                mOffset = offset / 1.5F;
                mAppbarLayout.getLayoutParams().height = (int) (originalHeight + mOffset);
                mAppbarLayout.requestLayout();
                AppMethodBeat.o(19106);
            }
        });
        // Recycler load-more goes through loadMore to getInformationList(false).
        mRecyclerView.setLoadMoreListener(() -> loadMore());
        AppMethodBeat.o(17793);
    }

    /**
     * Builds the row order. For example, a refresh with 2 used funds and 3 posts gives 1 team row,
     * then 2 reward rows, 1 title row and 3 activity rows, for 7 rows in all. A refresh with no
     * posts ends with a single empty row instead. A load-more with no posts adds nothing and marks
     * paging complete.
     */
    private void buildListData(InformationDetailItem detailItem, boolean isRefresh) {
        AppMethodBeat.i(17853);
        if (isRefresh) {
            mItems.clear();
            // Replaced only on a refresh. notifyData and the collapsed-state handler read the
            // header fields from here.
            mInformationItem = detailItem;
            InformationDynamicItem informationDynamicItem = new InformationDynamicItem();
            informationDynamicItem.setViewType(InformationDynamicItem.InformationviewType.OPERATING_TEAM);

            informationDynamicItem.setUserBeanList(detailItem.getUserBeanList());
            informationDynamicItem.setHeadCount(detailItem.getHeadCount());
            informationDynamicItem.setActionUrl(detailItem.getActionUrl());
            informationDynamicItem.setTotalCount(detailItem.getCount());
            mItems.add(informationDynamicItem);

            // A null or empty fund list adds no reward rows, but the title row is still added
            // after it.
            List<InformationDetailItem.UsedFundsBean> usedFundsBeans = detailItem.getUsedFunds();
            if (usedFundsBeans != null && usedFundsBeans.size() > 0) {
                for (InformationDetailItem.UsedFundsBean fundsBean : usedFundsBeans) {
                    InformationDynamicItem dynamicItem = new InformationDynamicItem();
                    dynamicItem.setViewType(InformationDynamicItem.InformationviewType.REWARD);
                    dynamicItem.setUsedFund(fundsBean);
                    dynamicItem.setQdBookId(bookId);
                    mItems.add(dynamicItem);
                }
            }
            InformationDynamicItem dynamicItem = new InformationDynamicItem();
            dynamicItem.setViewType(InformationDynamicItem.InformationviewType.ACTIVITY_TITLE);
            dynamicItem.setQdBookId(bookId);
            mItems.add(dynamicItem);
        }

        // Posts are appended in both modes, after whatever rows are already in mItems.
        List<InformationDetailItem.PostBean> postBeans = detailItem.getPostBeanList();
        if (postBeans != null && postBeans.size() > 0) {
            for (InformationDetailItem.PostBean postBean : postBeans) {
                InformationDynamicItem dynamicItem = new InformationDynamicItem();
                dynamicItem.setViewType(InformationDynamicItem.InformationviewType.ACTIVITY);
                dynamicItem.setPostData(postBean);
                dynamicItem.setQdBookId(bookId);
                mItems.add(dynamicItem);
            }
        } else {
            if (isRefresh) {
                InformationDynamicItem dynamicItem = new InformationDynamicItem();
                dynamicItem.setViewType(InformationDynamicItem.InformationviewType.ACTIVITY_EMPTY);
                mItems.add(dynamicItem);
            } else {
                // An empty page during load-more is taken as the end, so no further load-more
                // requests are triggered.
                mRecyclerView.setLoadMoreComplete(true);
            }
        }

        AppMethodBeat.o(17853);
    }

    /**
     * Requests a page of size 20 for the current book. isRefresh decides both the page number and
     * how the response is merged.
     */
    private void getInformationList(boolean isRefresh) {
        AppMethodBeat.i(17847);
        if (isRefresh) {
            mPageNum = 1;
        } else {
            mPageNum++;
        }
        // bindToLifecycle ties the subscription to the activity's lifecycle. observeOn moves the
        // callbacks to the main thread, because they update views.
        RetrofitManager.getBookApi().getActivityListDetail(bookId, mPageNum, 20)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<InformationDetailItem>() {
                    @Override
                    protected void onHandleSuccess(InformationDetailItem detailItem) {
                        AppMethodBeat.i(18207);
                        // buildListData runs first, so that on a refresh mInformationItem is set
                        // before notifyData reads it. The adapter then gets the whole mItems list
                        // and a full redraw.
                        buildListData(detailItem, isRefresh);
                        notifyData();
                        adapter.setData(mItems, bookId);
                        adapter.notifyDataSetChanged();
                        AppMethodBeat.o(18207);
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String errorMessage) {
                        AppMethodBeat.i(18213);
                        // Only a refresh swaps in the error view. A failed load-more keeps the
                        // current list, steps mPageNum back and shows the toast.
                        if (isRefresh) {
                            mSwipeRefreshLayout.finishRefresh();
                            mCommonLoadingView.showError(errorMessage);
                        } else {
                            // Example: if page 3 fails, mPageNum goes back to 2, so the next
                            // load-more asks for page 3 again.
                            mPageNum--;
                        }
                        QDToast.show(QDInformationDetailActivity.this, errorMessage, 0);
                        // After the local handling, the base observer still gets the error, and
                        // its result is returned.
                        boolean handleError = super.onHandleError(errorCode, errorMessage);
                        AppMethodBeat.o(18213);
                        return handleError;
                    }
                });
        AppMethodBeat.o(17847);
    }

    /**
     * Does nothing until a refresh has stored mInformationItem. It runs after every successful
     * response, so the header and both images are reloaded on load-more as well.
     */
    private void notifyData() {
        AppMethodBeat.i(17828);
        if (mInformationItem == null) {
            AppMethodBeat.o(17828);
            return;
        }
        mSwipeRefreshLayout.finishRefresh();
        mCommonLoadingView.cancelPendingShow();

        tvBookName.setText(mInformationItem.getBookName());

        // Example: author "A", category "B" and subcategory "C" give "A · B · C". Null values are
        // appended as the text "null" by StringBuffer.
        StringBuffer sb = new StringBuffer();
        sb.append(mInformationItem.getAuthorName());
        sb.append(" · ");
        sb.append(mInformationItem.getCategory());
        sb.append(" · ");
        sb.append(mInformationItem.getSubCategory());
        tvBookType.setText(sb);

        // Blurs the cover with radius 20 into ivExpanded, the expanded backdrop. The target size
        // is ivCover's current width and height.
        Glide.with(this)
                .load(Urls.getCoverUrl(bookId))
                .apply(new RequestOptions().transform(new BlurTransformation(this, 20.0F)))
                .into(new SimpleTarget<Drawable>(ivCover.getWidth(), ivCover.getHeight()) {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        AppMethodBeat.i(18070);
                        ivExpanded.setImageDrawable(resource);
                        AppMethodBeat.o(18070);
                    }
                });

        // Loads the screen cover bitmap into ivCover. Palette then generates colours from it
        // asynchronously, and applyPalette runs in that callback.
        YWImageLoader.getBitmapAsync(ivCover.getContext(), BookCoverUrls.getScreenCoverUrl(bookId), new ImageLoadListener() {

            @Override
            public void onSuccess(@Nullable Bitmap bitmap) {
                AppMethodBeat.i(17787);
                ivCover.setImageBitmap(bitmap);
                Palette.from(bitmap).generate(palette -> applyPalette(palette));
                AppMethodBeat.o(17787);
            }

            @Override
            public void onFail(@Nullable String errorInfo) {
                AppMethodBeat.i(17792);
                // A failure is only logged. The cover and the colours stay as they were.
                Log.d("aaa", "onError");
                AppMethodBeat.o(17792);
            }
        });


        AppMethodBeat.o(17828);
    }

    /**
     * Skips everything when palette is null. Otherwise it derives one base colour and themes the
     * mask, scrim, status bar, texts and back arrow from it.
     */
    private void applyPalette(Palette palette) {
        AppMethodBeat.i(17842);
        if (palette != null) {
            int defColorRes = R.color.a2a;
            // Uses the dark muted swatch, or the a2a colour when there is none, then passes it
            // through ensureMinSaturation.
            int darkMutedColor = ColorHelper.ensureMinSaturation(palette.getDarkMutedColor(ContextCompat.getColor(this, R.color.a2a)));
            // 遮罩渐变：同一颜色，不透明度约 70% 到 90%
            int opaqueColor = 0xff000000 | darkMutedColor;
            // The AND masks keep the RGB and replace only the alpha. Example: 0xff204060 becomes
            // 0xb3204060 at the top and 0xe6204060 at the bottom.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    0xb3ffffff & opaqueColor,
                    opaqueColor & 0xe6ffffff});

            maskLayout.setBackgroundDrawable(gradientDrawable);
            maskLayout.setVisibility(View.VISIBLE);
            // The collapsed toolbar scrim uses the same base colour as the mask.
            mCollapsingToolbarLayout.setContentScrimColor(darkMutedColor);
            // On a dark base, setStatusBarDarkMode(false) is called. On a light base, it is called
            // with true. Both branches call setTransparent(true).
            boolean isDark = ColorUtil.isDarkColor(darkMutedColor);
            if (isDark) {
                setTransparent(true);
                StatusBarUtil.setStatusBarDarkMode(this, false);
            } else {
                setTransparent(true);
                StatusBarUtil.setStatusBarDarkMode(this, true);
            }
            // A dark base gives y0 for the main texts and kr for the secondary texts. A light base
            // gives a2a to all four texts.
            tvBookName.setTextColor(isDark ? SkinManager2.getColor(R.color.y0) : SkinManager2.getColor(defColorRes));
            tvBookType.setTextColor(isDark ? SkinManager2.getColor(R.color.kr) : SkinManager2.getColor(defColorRes));
            tvTitle.setTextColor(isDark ? SkinManager2.getColor(R.color.y0) : SkinManager2.getColor(defColorRes));
            tvSubTitle.setTextColor(isDark ? SkinManager2.getColor(R.color.kr)  : SkinManager2.getColor(defColorRes));
            // The back arrow is tinted with the same rule as the main texts, y0 on dark and a2a on
            // light.
            Drawable drawable = DrawableTintHelper.getTintedDrawableByRes(QDInformationDetailActivity.this, R.drawable.vector_zuojiantou, isDark ? R.color.y0 : defColorRes);
            mLeftBack.setImageDrawable(drawable);
        }
        AppMethodBeat.o(17842);
    }


    /**
     * Called from the recycler's load-more listener. It requests the next page.
     */
    private void loadMore() {
        AppMethodBeat.i(17856);
        getInformationList(false);
        AppMethodBeat.o(17856);
    }

    @Override
    public void onClickReload() {
        AppMethodBeat.i(17836);
        getInformationList(true);
        AppMethodBeat.o(17836);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(17834);
        getInformationList(true);
        AppMethodBeat.o(17834);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Finishes the activity, then passes the clicked view to AppClickTracker.
     */
    private void onBackClick(View v) {
        AppMethodBeat.i(17861);
        finish();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(17861);
    }
}
