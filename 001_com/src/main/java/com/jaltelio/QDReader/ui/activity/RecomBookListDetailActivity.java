/*
 * Shows one recommended book list as a paged RecyclerView and handles what a reader or the list's
 * creator can do there: filter by category label, favor or dislike books, collect the list, follow
 * its author, send flowers, share, edit and delete. Requests go out through mPresenter (loadData,
 * filterData and others) and come back through the IRecomBookListDetailContract.View callbacks,
 * mainly showData, which parses the JSON into recomBookDetail and rebuilds the items list the
 * adapter renders. reloadData, loadMore and parseItemList share paging state in mPageIndex with a
 * fixed page size of 20, while isFiltering and selectedCategoryLabel decide whether a request goes
 * to loadData or filterData. mRefresh decides whether onResume reloads, so screens opened for a
 * result set it before launching and onActivityResult may clear it. Follow state arrives both from
 * a direct follow-status query and from events on the shared bus, which the activity joins in
 * onCreate and leaves in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.MicroBlogApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.network.QDHttpCallbackForData;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TimedCounter;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextManager;
import com.jaltelio.QDReader.framework.widget.floattextview.b.CurvedPathProvider;
import com.jaltelio.QDReader.framework.widget.floattextview.b.PathEffect;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ShareHelper;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.entity.RecomBookDetail;
import com.jaltelio.QDReader.repository.entity.RecomBookDetailFilter;
import com.jaltelio.QDReader.repository.entity.RecomBookListDetailItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.repository.entity.follow.QDFollowFavListBean;
import com.jaltelio.QDReader.repository.entity.recombooklist.LabelsBean;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.share.ShareUrlBuilder;
import com.jaltelio.QDReader.ui.adapter.RecomBookListDetailAdapter;
import com.jaltelio.QDReader.ui.contract.ConfigViewMarker;
import com.jaltelio.QDReader.ui.contract.IRecomBookListDetailContract;
import com.jaltelio.QDReader.ui.dialog.FlowerRewardDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.presenter.RecomBookListDetailPresenter;
import com.jaltelio.QDReader.ui.view.AppraiseDialogHelper;
import com.jaltelio.QDReader.ui.view.QDRecomBookListDetailBottomView;
import com.jaltelio.QDReader.ui.view.QDRecomBookListDetailHorizaontalScrollLabelView;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.followtb.RequestStateCallback;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.ReportH5Util;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.squareup.otto.Subscribe;

import app.ui.dialog.PagTipDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 书单详情页
 */
public class RecomBookListDetailActivity extends BaseActivity implements IRecomBookListDetailContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, QDRecomBookListDetailHorizaontalScrollLabelView.CheckedChangeListener, RequestStateCallback {
    public static final String TAG = "RecomBookListDetailActivity";

    private TextView titleTv;
    private ImageView editBookListIv, shareBookListIv;
    private QDSuperRefreshLayout qdRecyclerView;
    private QDRecomBookListDetailBottomView recomBottomView;
    private QDRecomBookListDetailHorizaontalScrollLabelView categoryLabelsLayout;
    private QDUIBaseLoadingView mLoadingAnimationView;
    private View loadingView;

    private RecomBookListDetailAdapter adapter;
    private RecomBookListDetailPresenter mPresenter;

    private View mCreatorFavorLayout;
    private View mCommonFavorLayout;//普通的点赞，整个 Item 的View
    private View mCommonTrollLayout;//普通的点踩，整个 Item 的View
    private Gson gson;
    /**
     * Last tip-list response from getTipList; null means it must be fetched again, which the
     * flower click and the successful-send path in tipListener rely on.
     */
    private JSONObject tipJson;
    /**
     * Created lazily by showTipDialog and reused afterwards; afterCharge, onActivityResult and
     * tipListener all check whether it is showing.
     */
    private FlowerRewardDialog tipDialog;
    /**
     * Returned by QDReChargeUtil.registerPayReceiver in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * Carries delayed UI work such as the double-tap reset and the appraise dialogs; its pending
     * work is cleared in onDestroy.
     */
    private ActivityHandler handler;

    /**
     * Latest parsed response, null until the first showData; many handlers return early while it
     * is null.
     */
    private RecomBookDetail recomBookDetail = null;
    /**
     * Label currently used for filtering; reset to null by onRefresh and by a failed first filter
     * page.
     */
    private LabelsBean selectedCategoryLabel;

    private boolean isFromActionUrl;
    /**
     * When true, the tip list is requested after data arrives and the flower dialog opens once;
     * set from the Flower extra or by a flower tap made before any tip list is cached.
     */
    private boolean isQuickFlower = false;
    /**
     * Starts true so the first onResume loads; set again before opening screens whose result may
     * change the list.
     */
    private boolean mRefresh = true;
    /**
     * Records whether the appended related-lists item holds the owner's other lists, so
     * goToMoreDataActivity opens the matching query.
     */
    private boolean useOwnersBookList = false;
    /**
     * True once the first visible adapter position is 1 or more, meaning item 0 has scrolled out
     * of view; drives setTopLabel.
     */
    private boolean outCategoryViewVisible = false;

    /**
     * Backing list handed to the adapter; rebuilt from item 0 on page 1 and appended to on later
     * pages, so an index here is used as the adapter position.
     */
    private List<RecomBookListDetailItem> items = new ArrayList<>();
    /**
     * 1-based index of the next page to request; parseItemList advances it only when hasNextPage
     * reports more pages.
     */
    private int mPageIndex = 1;

    /**
     * Book count from the last unfiltered response; decremented before being posted when a book is
     * deleted.
     */
    private int totalBookCount;

    /**
     * Defaults to -1 when the intent lacks the extra, in which case getIntentData finishes the
     * activity.
     */
    private long bookListId;

    private boolean isCheckedChanged = false;//是否点击过 点击中、全部 之间的切换状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v7_recom_book_list_detail_activity_layout);
        getIntentData();
        initViews();
        initListener();
        initAdapter();
        // The presenter built here is not stored by this line; mPresenter is assigned only in
        // setPresenter, and reloadData in onResume calls it without a null check, so it must be
        // set by then.
        new RecomBookListDetailPresenter(this, this);
        receiver = QDReChargeUtil.registerPayReceiver(this, chargeReceiver);
        // gson starts null, so this always creates the instance that normalData and filterData
        // use.
        if (gson == null) {
            gson = new Gson();
        }
        // Registering makes handleEvent receive bus events; onDestroy undoes it.
        BusHolder.getBus().register(this);

        //event tracker
        Map<String, Object> data = new HashMap<>();
        // Page data for the activity tracker, keyed by the list id as a string.
        data.put("bookListId", String.valueOf(bookListId));
        configActivityData(this, data);
    }

    /**
     * Reads launch extras; a negative RecomBookListId, including the -1 default when the extra is
     * absent, finishes the activity.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            isFromActionUrl = intent.getBooleanExtra("isFromActionUrl", false);
            bookListId = intent.getLongExtra("RecomBookListId", -1);
            // FromType 1 makes the back button post event 502 before finishing.
            mFromType = intent.getIntExtra("FromType", 0);
            // Only overwrites the field's default when the extra is present.
            if (intent.hasExtra("Flower")) {
                isQuickFlower = intent.getBooleanExtra("Flower", false);
            }
            if (bookListId < 0) {
                finish();
                return;
            }
        }
    }

    private void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_zuojiantou, R.color.a2a));
        mToolbar.setNavigationOnClickListener(v -> {
            finish();
            AppClickTracker.trackView(v);
        });
        titleTv = findViewById(R.id.mTitleTextView);
        editBookListIv = findViewById(R.id.mMoreImageView1);
        shareBookListIv = findViewById(R.id.mMoreImageView2);
        qdRecyclerView = findViewById(R.id.qdRefreshViewDetail);
        recomBottomView = findViewById(R.id.bottomView);
        categoryLabelsLayout = findViewById(R.id.categoryLabelsLayout);
        mLoadingAnimationView = findViewById(R.id.loading_animation_view);
        loadingView = findViewById(R.id.loadingView);
        // View id 100 is the value updateCategoryView compares against.
        categoryLabelsLayout.setViewId(100);
        categoryLabelsLayout.setBookListId(bookListId);

        qdRecyclerView.setEmptyIconAndText(getString(R.string.c6f), R.drawable.v7_ic_empty_book_or_booklist, true);

        setRefreshEnable();
        // Only the share icon gets this activity as listener here; the edit icon gets it in
        // setTitleViews, and only for the creator.
        shareBookListIv.setOnClickListener(this);
        shareBookListIv.setImageResource(R.drawable.vector_fenxiang);
        editBookListIv.setImageResource(R.drawable.vector_bianji);
    }

    private void setRefreshEnable() {
        qdRecyclerView.setRefreshEnable(true);
    }

    /**
     * The adapter gets the activity both as click listener and as request-state callback;
     * setTopLabel later removes and restores the click listener.
     */
    private void initAdapter() {
        adapter = new RecomBookListDetailAdapter(this, this);
        adapter.setCallback(this);
        // Clears the empty state before any data arrives; onShowEmpty sets it again.
        qdRecyclerView.setIsEmpty(false);
        qdRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Wires refresh, load-more, label-strip and bottom-bar listeners, the scroll logic for the
     * title and the floating label strip, impression reporting and the title-bar double tap.
     */
    private void initListener() {
        qdRecyclerView.setOnRefreshListener(this);
        qdRecyclerView.setOnLoadMoreListener(this);

        categoryLabelsLayout.setOnCheckedChangedListener(this);
        recomBottomView.setOnBottomViewOnclickListener(onHeaderViewOnclickListener);

        qdRecyclerView.getQDRecycleView()
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Re-evaluates on idle as well as during scrolling, so the resting
                        // position has the final say on label-strip visibility.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            outCategoryViewVisible = firstVisibleItemPosition >= 1;
                            setTopLabel();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The list name shows in the title once the content has scrolled at least
                        // 200 pixels; an offset of 180 clears the title and 240 shows the name.
                        int y = recyclerView.computeVerticalScrollOffset();
                        if (y >= 200) {
                            if (recomBookDetail != null) {
                                titleTv.setText(!StringUtils2.isBlank(recomBookDetail.getName()) ? recomBookDetail.getName() : "");
                            }
                        } else {
                            titleTv.setText("");
                        }

                        if (adapter == null) {
                            return;
                        }
                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        outCategoryViewVisible = firstVisibleItemPosition >= 1;
                        setTopLabel();
                    }
                });
        // Items that come on screen are reported through reportColumnData.
        qdRecyclerView.getQDRecycleView().addOnScrollListener(new RecyclerScrollListener(this::reportColumnData));

        // The handler callback never consumes messages; the handler only serves postDelayed.
        handler = new ActivityHandler(msg -> false);
        // 双击标题栏回到顶部并刷新
        mToolbar.setOnClickListener(v -> {
            // A first tap raises mClickTimes to 1 and schedules mDoubleClickRunnable to reset it
            // after 1000 ms; a second tap inside that window finds the count at 1, scrolls to the
            // top, refreshes and resets. The scheduled reset is cancelled on every tap before
            // deciding.
            handler.removeCallbacks(mDoubleClickRunnable);
            if (mClickTimes >= 1) {
                qdRecyclerView.getQDRecycleView().stopScroll();
                qdRecyclerView.getQDRecycleView().scrollToPosition(0);
                // onRefresh clears the label filter, so a double tap also drops an active filter.
                onRefresh();
                isCheckedChanged = false;
                mClickTimes = 0;
                AppClickTracker.trackView(v);
                return;
            }
            mClickTimes++;
            handler.postDelayed(mDoubleClickRunnable, 1000L);
            AppClickTracker.trackView(v);
        });
    }

    private int mClickTimes = 0;

    /**
     * Posted with a 1000 ms delay after the first title tap.
     */
    private Runnable mDoubleClickRunnable = () -> mClickTimes = 0;

    private int mFromType;

    @Override
    public void finish() {
        // The author id, list id and isFromActionUrl are returned to the caller only when a list
        // was loaded; otherwise no result is set here.
        if (recomBookDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("recommendUserId", recomBookDetail.getAuthorId());
            intent.putExtra("postId", bookListId);
            intent.putExtra("isFromActionUrl", isFromActionUrl);
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    /**
     * description: 恢复点赞、点踩按钮的可点击状态
     */
    private void lockFavorBtn() {
        // Restores clickability: the creator favor view is used for a self-created list when one
        // was recorded, otherwise the common favor view, and the dislike view always. Called after
        // favor and dislike results, after request failures and on request code 100, so the views
        // that onClick disabled become tappable again.
        if (recomBookDetail != null && recomBookDetail.getIsSelfCreate() && mCreatorFavorLayout != null) {
            mCreatorFavorLayout.setClickable(true);
        } else {
            if (mCommonFavorLayout != null) {
                mCommonFavorLayout.setClickable(true);
            }
        }
        if (mCommonTrollLayout != null) {
            mCommonTrollLayout.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: presenter, bus, handler and pay receiver.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        BusHolder.getBus().unregister(this);
        if (handler != null) {
            // A null token clears every pending callback and message on the handler, including
            // delayed appraise dialogs and the double-tap reset.
            handler.removeCallbacksAndMessages(null);
        }
        // unregisterReceiver throws when the receiver is not registered, so a failure is logged
        // and teardown goes on.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.exception(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a result handler that sets or clears mRefresh
        // decides whether this reload happens.
        if (mRefresh) {
            reloadData();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops label selection and filtering, then reloads page 1 of the full
        // list.
        selectedCategoryLabel = null;
        isFiltering = false;
        isCheckedChanged = false;
        reloadData();
    }

    public boolean hasNextPage(int totalCount) {
        // Page count is ceil(totalCount / 20), compared with mPageIndex, which still holds the
        // page just parsed. 45 books give 45 / 20 + 1 = 3 pages, so pages 1 and 2 report a next
        // page and page 3 does not; 40 books give exactly 2; 0 books give 0 and never a next page.
        int pageCount = totalCount % 20 == 0 ? totalCount / 20 : totalCount / 20 + 1;
        return pageCount > mPageIndex;
    }

    private void reloadData() {
        // Paging restarts at page 1 and load-more is re-enabled before the request is chosen.
        qdRecyclerView.setLoadMoreEnable(true);
        mPageIndex = 1;
        qdRecyclerView.setLoadMoreComplete(false);
        // While filtering, a request goes out only when a label is selected; with isFiltering true
        // and no label nothing is requested.
        if (isFiltering) {//筛选不刷新
            if (selectedCategoryLabel != null) {
                showFilterLoading();
                mPresenter.filterData(bookListId,
                        selectedCategoryLabel.getName(),
                        selectedCategoryLabel.getId(),
                        selectedCategoryLabel.getType(),
                        selectedCategoryLabel.getCategoryId(),
                        mPageIndex,
                        20);
            }
        } else {
            // The list's own loading state shows only on a restart (mRefresh), the overlay loader
            // after a label change; mRefresh is cleared afterwards so later resumes do not reload.
            if (mRefresh) {//restart
                qdRecyclerView.showLoading();
            }
            if (isCheckedChanged) {
                showFilterLoading();
                isCheckedChanged = false;
            }
            mPresenter.loadData(bookListId, mPageIndex, 20);
            mRefresh = false;
        }
    }

    @Override
    public void loadMore() {
        // Requests mPageIndex, which parseItemList already moved past the last parsed page.
        // Without an active label filter it falls back to the full list and clears isFiltering.
        isCheckedChanged = false;
        if (isFiltering && selectedCategoryLabel != null) {
            mPresenter.filterData(bookListId,
                    selectedCategoryLabel.getName(),
                    selectedCategoryLabel.getId(),
                    selectedCategoryLabel.getType(),
                    selectedCategoryLabel.getCategoryId(),
                    mPageIndex,
                    20);
        } else {
            isFiltering = false;
            mPresenter.loadData(bookListId, mPageIndex, 20);
        }
    }

    @Override
    public void onCheckedChanged(LabelsBean labsItem, boolean isFiltering, int viewId) {
        // A repeat of the current label with the same filtering state is ignored. The isFiltering
        // parameter shadows the field, which is only assigned at the end, after this comparison.
        if (RecomBookDetail.isSameLabel(labsItem, selectedCategoryLabel) && this.isFiltering == isFiltering) {
            return;
        }
        isCheckedChanged = true;
        updateCategoryView(labsItem, isFiltering, viewId);
        this.mPageIndex = 1;//刷新界面
        // Label id -1 always turns filtering off, so choosing it loads the unfiltered list.
        if (labsItem.getId() == -1) {
            isFiltering = false;
        }
        if (items != null && !items.isEmpty()) {
            // Scrolls to position 1, just below item 0, before reloading the first page of the new
            // selection.
            qdRecyclerView.scrollLayoutToPosition(1);
        }
        this.isFiltering = isFiltering;
        this.selectedCategoryLabel = labsItem;
        reloadData();
    }

    /**
     * description: 处理推荐书单外边的筛选条件是否隐藏
     */
    private void setTopLabel() {
        // Shows the floating label strip only when labels exist and outCategoryViewVisible is set,
        // then hands click handling to the strip by nulling the adapter listener; hiding the strip
        // gives it back, so only one label view reacts at a time. The visibility checks return
        // early so listeners are not re-set on every scroll event.
        if (recomBookDetail == null) {
            return;
        }
        if (recomBookDetail.getCategoryListLabelItems() == null) {
            return;
        }
        if (recomBookDetail.getCategoryListLabelItems().isEmpty()) {
            return;
        }
        if (outCategoryViewVisible) {
            if (categoryLabelsLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            adapter.setListener(null);//取消点击
            categoryLabelsLayout.setOnCheckedChangedListener(this);//再一次设置
            categoryLabelsLayout.setVisibility(View.VISIBLE);
        } else {
            if (categoryLabelsLayout.getVisibility() == View.GONE) {
                return;
            }
            categoryLabelsLayout.setOnCheckedChangedListener(null);//取消点击
            categoryLabelsLayout.setVisibility(View.GONE);
            adapter.setListener(this);
        }
    }

    /**
     * description: 刷新标签数据
     */
    private void updateCategoryView(LabelsBean labsItem, boolean isChecked, int viewId) {
        // Needs recomBookDetail and a non-empty items list, since items.set(0) throws on an empty
        // list. Item 0 is replaced by a fresh view type 3 item carrying the same detail, so the
        // adapter redraws it with the new check state.
        recomBookDetail.updateCategoryLabels(labsItem, isChecked);

        if (viewId == 100) {
            categoryLabelsLayout.setLabels(recomBookDetail.getCategoryListLabelItems());
        } else {
            categoryLabelsLayout.setLabels(recomBookDetail.getCategoryListLabelItems());
        }
        //刷新全部
        RecomBookListDetailItem item = new RecomBookListDetailItem();

        item.viewType = 3;
        item.mRecomBookDetail = recomBookDetail;
        items.set(0, item);
        adapter.setData(items);
    }

    /**
     * Bottom-bar click handler; each path tracks the click once, early returns tracking before
     * they leave.
     */
    private View.OnClickListener onHeaderViewOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.guanzhuCount:
                case R.id.guanzhuLayout: {
                    if (recomBookDetail != null) {
                        // For the creator the button adds books after a phone-binding check, or
                        // shows the server's reason when adding is not allowed; anyone else must
                        // log in and then toggles collection, sending 1 when the list is currently
                        // collected and 0 otherwise.
                        if (recomBookDetail.getIsSelfCreate()) {//是作者自己
                            if (recomBookDetail.getIsAddBook()) {//可以添加
                                QDSafeBindUtils.checkSafePhoneBind(RecomBookListDetailActivity.this, this::onSafeBindResult);
                            } else {
                                showToast(StringUtils2.isBlank(recomBookDetail.getAddBookText()) ? "" : recomBookDetail.getAddBookText());
                            }

                        } else {
                            if (!isLogin()) {
                                login();
                                AppClickTracker.trackView(v);
                                return;
                            }
                            if (recomBookDetail == null) {
                                if (items != null && !items.isEmpty()) {
                                    qdRecyclerView.scrollLayoutToPosition(0);
                                }
                                reloadData();
                                AppClickTracker.trackView(v);
                                return;
                            }
                            boolean isCollect = recomBookDetail.getIsCollect();
                            mPresenter.collectList(bookListId, recomBookDetail.getIsCollect() ? 1 : 0);
                        }
                        // The collect flag only changes later in showChangeCollectionView, so this
                        // tracks taps made while the list is not yet collected.
                        if (!recomBookDetail.getIsCollect()) {
                            AutoTracker.track(new AutoTrackerItem.Builder()
                                    .setPn("RecomBookListDetailActivity")
                                    .setPdt("4")
                                    .setPdid(String.valueOf(bookListId))
                                    .setBtn("guanzhuLayout")
                                    .buildClick());
                        }
                    }
                }
                break;
                case R.id.xianhuaCount:
                case R.id.xianhuaCountLayout:
                    // The creator opens the flowers screen; others get the tip dialog, with the
                    // tip list fetched first when none is cached and isQuickFlower opening the
                    // dialog once it arrives.
                    if (recomBookDetail != null && recomBookDetail.getIsSelfCreate()) {
                        goToBookListTipsActivity();
                    } else {
                        if (tipJson == null) {
                            isQuickFlower = true;
                            getTipListData();
                        } else {
                            showTipDialog();
                        }
                    }
                    break;
                case R.id.pinlunLayout:
                case R.id.pinlunCount:
                    goToCommentActivity();
                    break;
            }
            AppClickTracker.trackView(v);
        }

        // Goes on to the add-book screen only when the binding check reports success.
        private void onSafeBindResult(boolean z, JSONObject data) {
            if (z) {
                goToAddBookToList();
            }
        }
    };
    /**
     * Receives pay results from the receiver registered in onCreate.
     */
    private ChargeReceiver.OnChargeCompleteListener chargeReceiver = this::afterCharge;

    private void afterCharge(int resultCode) {
        // Code 0 counts as success: when the flower dialog is open and waiting on a charge, the
        // tip list is fetched again and the dialog shows loading. Any other code only clears the
        // pending flag on an open dialog.
        if (resultCode == 0) {//充值成功
            if (tipDialog != null && tipDialog.isShowing() && tipDialog.isChargePending()) {
                getTipListData();
                tipDialog.startLoading();
            }
        } else {
            if (tipDialog != null && tipDialog.isShowing())
                tipDialog.setChargePending(false);
        }
    }

    /**
     * Opens the editor for one book's entry in mode 3 under request 1016, and sets mRefresh so the
     * list reloads on return unless onActivityResult clears it.
     */
    private void goToEditRecomBookWord(RecomBookDetail.BooksBean book) {
        if (recomBookDetail == null) {
            return;
        }
        if (book != null) {
            Intent intent = new Intent(this, QDRecomBookListEditOrAddBookActivity.class);
            intent.putExtra("recomBookListType", 3);
            intent.putExtra("recomBookListId", bookListId);
            intent.putExtra("recomBookListItemId", book.getBookId());
            intent.putExtra("recomBookListItemName", book.getBookName());
            intent.putExtra("recomBookListItemAuthor", book.getBookAuthor());
            startActivityForResult(intent, 1016);
            mRefresh = true;
        }
    }

    private void goToAddBookToList() {
        if (recomBookDetail == null) {
            return;
        }

        // Adding is allowed only when the server says so; otherwise the server's message shows, or
        // a formatted text with the current book count when that message is blank. The type id is
        // passed under both bookListTypeId and labelId.
        if (recomBookDetail.getIsAddBook()) {
            Intent intent = new Intent(this, QDRecomBookListAddBookActivity.class);
            intent.putExtra("recomBookListType", 1);
            intent.putExtra("recomBookListId", bookListId);
            intent.putExtra("bookListTypeId", recomBookDetail.getBookListTypeId());
            intent.putExtra("labelId", recomBookDetail.getBookListTypeId());
            startActivityForResult(intent, 1016);
            mRefresh = true;
        } else {
            String text = recomBookDetail.getIsAddBookMsg();
            showToast(StringUtils2.isBlank(text) ? String.format(getString(R.string.bxc), recomBookDetail.getBookCount()) : text);
        }
    }

    private void goToRelativeList(long recomBookListId) {
        // Opens another instance of this activity for the tapped list; no FromType or Flower extra
        // is passed.
        Intent intent = new Intent(this, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", recomBookListId);
        startActivity(intent);
    }

    private void goToEditRecomBookList() {
        if (recomBookDetail == null) {
            return;
        }
        // Opens the list editor in mode 2 under request 1016; when it returns RESULT_OK with data,
        // onActivityResult treats the list as deleted.
        Intent intent = new Intent(this, CreateRecomBookListActivity.class);
        intent.putExtra("recomBookListType", 2);
        intent.putExtra("recomBookListId", bookListId);
        intent.putExtra("recomBookListName", recomBookDetail.getName());
        intent.putExtra("recomBookListToast", recomBookDetail.getBookListType());
        intent.putExtra("LabelId", recomBookDetail.getBookListTypeId());
        intent.putExtra("LabelName", recomBookDetail.getBookListType());
        startActivityForResult(intent, 1016);
        mRefresh = true;
    }

    /**
     * Sets only the list id, so isFromActionUrl, FromType and Flower keep their defaults.
     */
    public static void start(Context context, long bookListId) {
        Intent intent = new Intent();
        intent.putExtra("RecomBookListId", bookListId);
        intent.setClass(context, RecomBookListDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the title icons and adapter rows, whose views carry their data in
        // the tag (a BooksBean or a Long id). Rapid repeats are dropped but still tracked.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            return;
        }
        switch (v.getId()) {
            case R.id.layoutFavored:
                // layoutFavored has no break: after recording and disabling the common favor view
                // it continues into the creator case, which sends the request.
                if (v.getTag() instanceof RecomBookDetail.BooksBean) {
                    mCommonFavorLayout = v;
                    mCommonFavorLayout.setClickable(false);
                }
            case R.id.layoutCreatorFavored://点赞
                if (v.getTag() instanceof RecomBookDetail.BooksBean) {
                    // Sends 1 when the book is already favored and 0 otherwise; the floating
                    // effect plays only for a new favor. The pressed favor view stays unclickable
                    // until lockFavorBtn runs.
                    if (recomBookDetail.getIsSelfCreate()) {
                        mCreatorFavorLayout = v;
                        v.setClickable(false);
                    }
                    RecomBookDetail.BooksBean book = (RecomBookDetail.BooksBean) v.getTag();
                    boolean isFavoredBook = book.getIsSelftFavored();
                    int isFavor = isFavoredBook ? 1 : 0;
                    if (isFavor == 0) showSpecialEffects(v);
                    mPresenter.favorBook(bookListId, book.getBookId(), isFavor);
                }
                break;
            case R.id.lvCai://点踩
            case R.id.layoutTrolled:
                if (v.getTag() instanceof RecomBookDetail.BooksBean) {
                    // The dislike view is recorded but not disabled; the flag sent is 1 when
                    // already disliked and 0 otherwise.
                    mCommonTrollLayout = v;
                    RecomBookDetail.BooksBean book = (RecomBookDetail.BooksBean) v.getTag();
                    int isDislike = book.getHasDisliked() ? 1 : 0;//不喜欢的值
                    mPresenter.dislikeBook(bookListId, book.getBookId(), isDislike);
                }
                break;
            case R.id.backBtn:
                // From type 1 posts event 502 on the bus before closing.
                if (mFromType == 1) {
                    postEventToDetailBook();
                }
                finish();
                break;
            case R.id.tvAddBook:
            case R.id.layoutAddBook:
                addBookToShelf(v.getTag());
                break;
            case R.id.layoutRoot:
                // Row tags for related lists and book details must be Long ids; other tags are
                // ignored.
                if (v.getTag() instanceof Long) {
                    goToRelativeList((Long) v.getTag());
                }
                break;
            case R.id.layoutBookDetail:
                if (v.getTag() instanceof Long) {
                    ShowBookDetailItem showBookDetailItem = new ShowBookDetailItem((Long) v.getTag());
                    showBookDetail(showBookDetailItem);
                }
                break;
            case R.id.mMoreImageView1://头部编辑
                goToEditRecomBookList();
                break;
            case R.id.lvCreatorDelete://删除图书
                // Deleting a book goes through a confirm dialog before the presenter is called.
                if (v.getTag() instanceof RecomBookDetail.BooksBean) {
                    RecomBookDetail.BooksBean book = (RecomBookDetail.BooksBean) v.getTag();
                    openConfirmDialog(book.getBookName(), book.getBookId());
                }
                break;
            case R.id.ivShare://底部分享
            case R.id.mMoreImageView2://分享 更多
                openShareOptions();
                break;
            case R.id.lvCreatorEdit://作者编辑
                if (v.getTag() instanceof RecomBookDetail.BooksBean) {
                    goToEditRecomBookWord((RecomBookDetail.BooksBean) v.getTag());
                }
                break;
            case R.id.layoutTitle://更多
                goToMoreDataActivity();
                break;
            default:
                break;
        }
        AppClickTracker.trackView(v);
    }

    /**
     * isShowFollow is passed to the adapter in normalData, isRequesting backs isRequest, and
     * isLoginClick remembers that followUser opened login, so the request-100 result can query the
     * follow state.
     */
    private boolean isShowFollow = false;
    private boolean isRequesting = false;
    private boolean isLoginClick = false;

    @Override
    public boolean isRequest() {
        // True only while a request started by followUser is pending.
        return isRequesting;
    }

    private void showSpecialEffects(View view) {
        if (view == null) {
            return;
        }
        // The effect plays only for a logged-in user, over the favor label found inside the tapped
        // container; any other container or a missing label skips it. Failures are logged, so the
        // favor request after it still goes out.
        if (!isLogin()) return;
        View contentView = null;
        if (view.getId() == R.id.layoutFavored) {
            contentView = view.findViewById(R.id.tvFavored);
        } else if (view.getId() == R.id.layoutCreatorFavored) {
            contentView = view.findViewById(R.id.tvCreatorFavored);
        }

        if (null == contentView) return;

        try {
            FloatingTextManager.Builder builder = new FloatingTextManager.Builder(this);
            builder.setEffect(new PathEffect());
            builder.setPathProvider(new CurvedPathProvider());
            builder.setBgDrawable(R.drawable.avj, DensityUtil.dpToPx(17), DensityUtil.dpToPx(15));
            FloatingTextManager manager = builder.build();
            manager.showOnTop();
            manager.removeView(contentView);
        } catch (Exception e) {
            Logger.exception(e);
        }

    }

    public void followUser(final long uid, final boolean toFollow, int type) {
        // Without login it marks isLoginClick and opens login for a result.
        if (!isLogin()) {
            isLoginClick = true;
            NavigationHelper.openLoginForResult(this);
            return;
        }
        isRequesting = true;
        // The follow API is called only when a list is loaded; otherwise the adapter flag is set
        // to toFollow and redrawn right away.
        if (recomBookDetail != null) {
            MicroBlogApi.a(this, uid, toFollow, new QDHttpCallbackForData<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json, String message, int result) {
                    isRequesting = false;
                    // Type 3 marks the author followed and redraws; type 2 sets the adapter flag
                    // to the opposite of toFollow without a redraw. When toFollow is false an
                    // appraise dialog opens 500 ms later.
                    if (type == 3) {
                        adapter.setFollow(true);
                        adapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        adapter.setFollow(!toFollow);
                    }
                    if (!toFollow) {
                        handler.postDelayed(() -> showFollowAppraiseDialog(), 500);
                    }
                }

                private void showFollowAppraiseDialog() {
                    AppraiseDialogHelper.showAppraiseDialog(RecomBookListDetailActivity.this, AppraiseDialogHelper.chapterCommentTabKey);
                }

                @Override
                public void onError(int code, String message) {
                    isRequesting = false;
                    // On error the adapter flag is set to toFollow and redrawn.
                    adapter.setFollow(toFollow);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            isRequesting = false;
            adapter.setFollow(toFollow);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void handleEvent(BaseParam event) {
        if (event == null) return;
        // Events 801 and 802 set the shown follow state to true or false for the user id in the
        // first argument; 812 and 813 call followUser with toFollow false or true and type 2. The
        // first argument must be a Long, or the cast throws.
        switch (event.getType()) {
            case 801:
                Object[] objs = event.getArgs();
                if (objs != null && objs.length >= 1) {
                    refreshFollowState((Long) objs[0], true);
                }
                break;
            case 802:
                objs = event.getArgs();
                if (objs != null && objs.length >= 1) {
                    refreshFollowState((Long) objs[0], false);
                }
                break;
            case 812:
                objs = event.getArgs();
                if (objs != null && objs.length >= 1) {
                    followUser((Long) objs[0], false, 2);
                }
                break;
            case 813:
                objs = event.getArgs();
                if (objs != null && objs.length >= 1) {
                    followUser((Long) objs[0], true, 2);
                }
        }
    }

    public void refreshFollowState(final long uid, final boolean toFollow) {
        // Ignores ids other than the list author's, and does nothing before the list loads.
        if (recomBookDetail == null || recomBookDetail.getAuthorId() != uid) {
            return;
        }

        adapter.setFollow(toFollow);
        adapter.notifyDataSetChanged();
    }

    private void addBookToShelf(Object tag) {
        // Tracks the add click with the list and book ids, then asks the presenter to add the
        // book; other tag types are ignored.
        if (tag instanceof RecomBookDetail.BooksBean) {
            Logger.d("recomBookList : clicked <Add Book>");
            RecomBookDetail.BooksBean book = (RecomBookDetail.BooksBean) tag;
            AutoTracker.track(new AutoTrackerItem.Builder()
                    .setPn("RecomBookListDetailActivity")
                    .setPdt("4")
                    .setPdid(bookListId + "")
                    .setBtn("layoutAddBook")
                    .setDt("1")
                    .setDid(book.getBookId() + "")
                    .buildClick());
            mPresenter.addBook(book.getBookId(), book.getBookName(), book.getBookAuthor());
        }
    }

    @Override
    public void showAddBookToShelfSuccess(long bookId) {
        // Rebinds the current items; bookId is not used here.
        adapter.setData(items);
    }

    @Override
    public void showAddBookToShelfFailed() {
        showToast(getString(R.string.b1a));
    }

    private void openShareOptions() {
        if (recomBookDetail == null) {
            return;
        }
        // Audit status 1 and 0 each block sharing with their own message; any other status opens
        // the share dialog with share type 6.
        if (recomBookDetail.getAuditStatus() == 1) {
            showToast(getString(R.string.cpy));
            return;
        }
        if (recomBookDetail.getAuditStatus() == 0) {
            showToast(getString(R.string.a2x));
            return;
        }
        ShareItem content = new ShareItem();
        content.Url = recomBookDetail.getShareUrl();
        content.Title = recomBookDetail.getShareTitle();
        content.Description = recomBookDetail.getDes();
        content.ImageUrls = new String[]{recomBookDetail.getShareImgUrl()};
        content.ShareType = 6;
        content.shareOption = null;
        // With this config flag on, the mini-program share intent is turned off for the content.
        if (QDAppConfigHelper.getEnableShareToProgramForChapterReview()) {
            content.wxMiniProgramIntent = false;
        }
        ShareDialogBuilder builder = new ShareDialogBuilder(this, content, true);
        List<ShareMoreItem> extraItems = new ArrayList<>();
        // Extra items 11 and 12 are always offered, and 101 only when the list was not created by
        // the current user; onShareMoreItemClick handles all three.
        extraItems.add(new ShareMoreItem(R.drawable.vector_share_dynimac, getString(R.string.afr), 11));
        extraItems.add(new ShareMoreItem(R.drawable.vector_lianjie, getString(R.string.ap9), 12));
        /* 非自己的书单才能 举报 */
        if (!recomBookDetail.getIsSelfCreate()) {
            extraItems.add(new ShareMoreItem(R.drawable.vector_jubao, getString(R.string.c0f), 101));
        }
        builder.setExtraItems(extraItems);
        builder.setShareExtraItemClickListener((view, item, position) -> onShareMoreItemClick(builder, view, item, position));

        // Failures in show are logged instead of thrown.
        try {
            builder.show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    private void onShareMoreItemClick(ShareDialogBuilder builder, View view, ShareMoreItem item, int position) {
        int itemType = item.type;
        // 发送动态
        if (itemType == 11) {
            DynamicShareEntry entry = new DynamicShareEntry();
            entry.setContextId(bookListId);
            entry.setType(103);
            StringBuffer bookIds = new StringBuffer();

            for (RecomBookDetail.BooksBean bookInfo : recomBookDetail.getBooks() != null ? recomBookDetail.getBooks() : new ArrayList<RecomBookDetail.BooksBean>()) {
                if (bookInfo == null) {
                    continue;
                }
                bookIds.append(bookInfo.getBookId()).append(",");
            }
            if (bookIds.length() > 0) {
                bookIds.deleteCharAt(bookIds.length() - 1);
            }
            entry.setBookIds(bookIds.toString());
            entry.setTitle(recomBookDetail.getName());
            entry.setDescription(recomBookDetail.getDes());

            Gson gson = new Gson();
            String extra = gson.toJson(entry);
            QDUserDynamicPublishActivity.start(this, extra, "RecomBookListDetailActivity");
            builder.dismiss();
            return;
        }

        //复制链接
        if (itemType == 12) {
            // Copies the share URL built with an empty second argument and type 6.
            ClipboardToastHelper.copyText(this, ShareUrlBuilder.buildShareUrl(recomBookDetail.getShareUrl(), "", 6));
            builder.dismiss();
            return;
        }

        //举报
        if (itemType == 101) {
            // Reporting needs login and sends request code 1300 with the list id as both ids;
            // unlike the other items it leaves the share dialog open.
            if (!isLogin()) {
                login();
                return;
            }
            ReportH5Util reportH5Util = new ReportH5Util(this);
            reportH5Util.requestReport(1300, bookListId, bookListId);
            return;
        }
    }

    /**
     * 评论页跳转
     */
    private void goToCommentActivity() {
        // Needs login and a loaded list; passes the current comment counts under request 1018,
        // whose result updates them in place. mRefresh is also set, so returning reloads the list.
        if (!isLogin()) {
            login();
            return;
        }
        if (recomBookDetail == null) {
            return;
        }
        Intent intent = new Intent(this, QDRecomBooksCommentsActivity.class);
        intent.putExtra("BookListId", bookListId);
        intent.putExtra("CommentCount", recomBookDetail.getCommentCount());
        intent.putExtra("OnwerCommentCount", recomBookDetail.getOwnerCommentCount());
        startActivityForResult(intent, 1018);
        mRefresh = true;
    }

    /**
     * 鲜花
     */
    private void goToBookListTipsActivity() {
        // Opens the flowers screen without waiting for a result.
        if (recomBookDetail == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, QDRecomBookListFlowersActivity.class);
        intent.putExtra("bookListId", bookListId);
        intent.putExtra("flowerCount", recomBookDetail.getFlowerCount());
        intent.putExtra("isSelfCreate", recomBookDetail.getIsSelfCreate());
        startActivity(intent);
    }

    /**
     * 更多书单信息
     */
    private void goToMoreDataActivity() {
        if (recomBookDetail == null) {
            return;
        }
        Intent intent = new Intent(this, RecomBookListMoreDataActivity.class);
        // When the appended item showed the owner's other lists, opens type 5 with the author id
        // and excludes this list; otherwise type 0 with the more id. Counts come from the same
        // detail.
        if (useOwnersBookList) {
            intent.putExtra("Type", 5);
            intent.putExtra("Parameter", recomBookDetail.getAuthorId());
            intent.putExtra("Count", recomBookDetail.getOwnerOtherBookListsCount());
            intent.putExtra("FilterBookListId", bookListId);
        } else {
            intent.putExtra("Type", 0);
            intent.putExtra("Parameter", recomBookDetail.getMoreId());
            intent.putExtra("Count", recomBookDetail.getRelationBookListCount());
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100: RESULT_OK always reloads on resume, other codes reload only if a list was
        // already loaded. Favor views are re-enabled, a follow started before login resumes by
        // querying follow state with toFollow true (or just redraws on other codes), and an open
        // flower dialog fetches the tip list again.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                mRefresh = true;
            } else {
                mRefresh = recomBookDetail != null;
            }
            lockFavorBtn();
            if (recomBookDetail != null && isLoginClick) {
                isLoginClick = false;
                if (resultCode == RESULT_OK) {
                    queryFollow(recomBookDetail.getAuthorId(), true);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            if (tipDialog != null && tipDialog.isShowing()) {
                try {
                    getTipListData();
                } catch (Exception e) {
                    e.printStackTrace();
                    tipDialog.dismiss();
                }
            }
        } else if (requestCode == 119) {
            // Request 119 fetches the tip list again for an open flower dialog.
            if (tipDialog != null && tipDialog.isShowing()) {
                getTipListData();
            }
        } else if (requestCode == 1016) {
            // Request 1016 scrolls to the top first. RESULT_OK with data means the list was
            // deleted and the activity closes, RESULT_OK without data reloads on resume, and
            // RESULT_CANCELED skips the reload.
            if (items != null && !items.isEmpty()) {
                qdRecyclerView.scrollLayoutToPosition(0);
            }
            if (resultCode == RESULT_OK) {//编辑完成，返回
                if (data != null) {//删除书单返回
                    String message = data.getStringExtra("Message");
                    handleDeleteAllSuccess(message);
                } else {
                    mRefresh = true;
                }
            } else if (resultCode == RESULT_CANCELED) {//编辑没有做内容的更改
                mRefresh = false;
            }
        } else if (requestCode == 1018) {
            // Request 1018 copies the returned comment counts into the detail, keeping the current
            // values when an extra is absent, and refreshes the bottom bar.
            if (resultCode == RESULT_OK && data != null && recomBookDetail != null) {
                recomBookDetail.setCommentCount(data.getIntExtra("CommentCount", recomBookDetail.getCommentCount()));
                recomBookDetail.setOwnerCommentCount(data.getIntExtra("ownerCommentCount", recomBookDetail.getOwnerCommentCount()));
                recomBottomView.setBottomData(recomBookDetail);
            }
        }
    }

    private void handleFollowQueryResult(boolean toFollow, long uid, ServerResponse serverResponse) throws Exception {
        // A failed response, an empty follow list or a favor flag of 1 on the first entry hides
        // the follow button.
        if (serverResponse == null || serverResponse.code != ServerResponse.RESULT_OK) {
            if (adapter != null) {
                adapter.setShowFollow(false);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        QDFollowFavListBean followFavListBean = (QDFollowFavListBean) serverResponse.getData();
        if (followFavListBean == null || followFavListBean.getFollowList() == null || followFavListBean.getFollowList().size() <= 0) {
            if (adapter != null) {
                adapter.setShowFollow(false);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        int followState = followFavListBean.getFollowList().get(0).getIsFavor();
        //已关注，不显示
        if (followState == 1) {
            if (adapter != null) {
                adapter.setShowFollow(false);
                adapter.notifyDataSetChanged();
            }
            //没有关注，显示关注按钮
        } else {
            // When the query came from a follow attempt (toFollow true), followUser(uid, false, 3)
            // runs and marks the author followed on success; otherwise the button shows in the
            // not-followed state.
            if (toFollow) {//之前点击有做关注
                followUser(uid, false, 3);
            } else {
                if (adapter != null) {
                    adapter.setShowFollow(true);
                    adapter.setFollow(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void handleFollowQueryError(Throwable serverResponse) throws Exception {
        // Any query error hides the follow button.
        if (adapter != null) {
            adapter.setShowFollow(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 查询关注状态
     */
    @SuppressLint("CheckResult")
    private void queryFollow(final long uid, final boolean toFloow) {
        // Asks whether the current user follows uid, handles the answer on the main thread and
        // composes the subscription with bindToLifecycle. The returned Disposable is not kept,
        // hence the lint suppression.
        long userId = QDUserManager.getInstance().getUserId();
        RetrofitManager.getServiceW()
                .checkFavor(userId, Long.toString(uid))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverResponse -> handleFollowQueryResult(toFloow, uid, serverResponse), serverResponse -> handleFollowQueryError(serverResponse));
    }

    private void fillFooter() {
        // Hides the bottom bar; when a list is loaded its current counts are still written into
        // it.
        if (recomBookDetail == null) {
            recomBottomView.setVisibility(View.GONE);
        } else {
            recomBottomView.setVisibility(View.GONE);
            recomBottomView.setBottomData(recomBookDetail);
        }
    }

    /**
     * True while results come from filterData; showData routes each response by it, so it must
     * match the request that was sent.
     */
    private boolean isFiltering;

    private void updateTipJson() {
        // Copies forward words, flower user count and thanks words from the loaded list into the
        // cached Data object. A missing Data object or an unloaded list makes this throw, and the
        // exception is caught and logged.
        if (tipJson != null) {
            try {
                JSONObject data = tipJson.optJSONObject("Data");
                data.put("ForwardWords", recomBookDetail.getForwardWords());
                data.put("FlowerUserCount", recomBookDetail.getFlowerUserCount());
                data.put("ThanksWords", recomBookDetail.getThanksWords());
                tipJson.put("Data", data);
            } catch (Exception e) {
                Logger.exception(e);
                e.printStackTrace();
            }
        }
    }

    private FlowerRewardDialog.FlowerCallback tipListener = new FlowerRewardDialog.FlowerCallback() {
        @Override
        public void onSuccess(JSONObject json) {
            // Result 0 adds the chosen gear count to the flower count and one to the flower user
            // count, so 10 flowers and "3" users with gear 5 become 15 and "4"; the footer is
            // refreshed and a success dialog replaces the reward dialog. Other results dismiss the
            // reward dialog and show the server message.
            if (tipDialog != null && recomBookDetail != null) {
                tipDialog.setRequesting(false);
                int result = json.optInt("Result");
                if (result == 0) {//送花成功
                    int tipCount = tipDialog.getGearText();
                    if (recomBookDetail != null) {
                        recomBookDetail.setFlowerCount(recomBookDetail.getFlowerCount() + tipCount);
                        // The user count is stored as text, so it is parsed, incremented and
                        // written back as a string.
                        int count = Integer.valueOf(recomBookDetail.getFlowerUserCount()) + 1;
                        recomBookDetail.setFlowerUserCount(String.valueOf(count));
                        fillFooter();
                    }

                    QDUICommonTipDialog.Builder builder = new PagTipDialogBuilder(RecomBookListDetailActivity.this);
                    builder.setButtonType(1);
                    builder.setImageUrl("pag/flower_success.pag");
                    builder.setIconRes(R.drawable.ap8);
                    builder.setTopImageStyle(true, 1);
                    builder.setTitle(String.format(getString(R.string.us), tipCount));
                    builder.setLeftText(getString(R.string.atw));
                    builder.setRightText(getString(R.string.alp));
                    builder.setDeclare(recomBookDetail.getThanksWords(), recomBookDetail.getAuthorHeadImg());
                    builder.setLeftListener((dialog, which) -> {
                        if (ClickGuard.isRapidClick()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                    // The right button dismisses and shares the list as a web page with an empty
                    // description and share type 8.
                    builder.setRightListener((dialog, which) -> {

                        if (ClickGuard.isRapidClick()) {
                            return;
                        }

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (recomBookDetail != null) {
                            String picUrl = recomBookDetail.getShareImgUrl();
                            String title = recomBookDetail.getShareTitle();
                            String linkUrl = recomBookDetail.getShareUrl();
                            String desc = "";
                            ShareHelper.shareWebPage(RecomBookListDetailActivity.this, title, desc, linkUrl, picUrl, 8);
                        }
                    });
                    builder.setOnDismissListener(dialog -> {

                    });
                    builder.setWidth(DensityUtil.dpToPx(290));
                    // This local shadows the tipDialog field, which is why the reward dialog is
                    // reached through the outer instance below.
                    QDUICommonTipDialog tipDialog = builder.build();
                    tipDialog.show();
                    RecomBookListDetailActivity.this.tipDialog.dismiss();
                    // Clearing the cache makes the next flower tap fetch the tip list again.
                    tipJson = null;
                } else {//失败
                    String resultStr = json.optString("Message");
                    RecomBookListDetailActivity.this.tipDialog.dismiss();
                    QDToast.show(getApplicationContext(), resultStr, 1);
                }
            }
        }

        @Override
        public void onError(QDHttpResp error, String desc) {
            // Only clears the requesting state and shows the error text; the dialog stays open.
            if (tipDialog != null) {
                tipDialog.setRequesting(false);
                QDToast.show(getApplicationContext(), desc, 1);
            }
        }
    };

    public void openConfirmDialog(String bookName, final long bookId) {
        // Two-button confirm titled with the book name: the left button only dismisses, the right
        // one goes to onDeleteBookConfirmed.
        String msg = String.format(getString(R.string.ac2), bookName);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(msg);
        builder.setLeftText(getResources().getString(R.string.btf));
        builder.setRightText(getResources().getString(R.string.c5e));
        builder.setLeftListener((dialog, which) -> {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        builder.setRightListener((dialog, which) -> onDeleteBookConfirmed(bookId, dialog, which));
        builder.setOnDismissListener(dialog -> {

        });
        builder.setWidth(DensityUtil.dpToPx(290));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show();
    }

    private void onDeleteBookConfirmed(long finalBookId, DialogInterface dialog, int which) {
        // Drops rapid repeat taps, dismisses the dialog while ignoring dismiss failures, then asks
        // the presenter to delete the book from this list.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        mPresenter.deleteBook(bookListId, finalBookId);
    }

    @Override
    public void showData(JSONObject result) {
        // Each response is routed by isFiltering, and the overlay loader is hidden in both cases.
        if (isFiltering) {
            hideFilterLoading();
            filterData(result);
        } else {
            setRefreshing(false);
            hideFilterLoading();
            normalData(result);
        }
        // The tip list is requested only after the list is parsed, because handleGetTipListSuccess
        // returns early while recomBookDetail is null; isQuickFlower stays set until that success
        // clears it.
        if (isQuickFlower) {
            mPresenter.getTipList(bookListId);
        }
    }

    /**
     * Empty; filtered pages are parsed in showData while isFiltering is set.
     */
    @Override
    public void handleFilterSuccess(JSONObject result) {
    }

    @Override
    public void handleFilterFailed(JSONObject result, String error) {
        Logger.d("handleFilterFailed", String.valueOf(mPageIndex));
        // A failure on page 1 drops the selected label. With a response body, load-more completion
        // follows ValueUtil.isZero on the length of its books array, an absent array counting as
        // 0; without one the adapter's load-more is marked complete.
        if (mPageIndex == 1) {
            selectedCategoryLabel = null;
        }
        if(result!=null){
            JSONArray books = result.optJSONArray("books");
            qdRecyclerView.setLoadMoreComplete(ValueUtil.isZero(books == null?0:books.length()));
        }else{
            adapter.setLoadMoreComplete(true);
        }
    }

    @Override
    public void handleRequestFailed(String error) {
        // Re-enables favor views, stops refreshing, clears the bottom bar and shows the error or a
        // fallback text.
        lockFavorBtn();
        setRefreshing(false);
        recomBottomView.setBottomData(null);
        showToast(StringUtils2.isBlank(error) ? getString(R.string.ajd) : error);
    }

    private void postEventToSquare(int type, int count) {
        TimedCounter tg = null;
        // Types 504 and 505 carry bookListId in durationMs and count in retryCount; any other
        // type, 501 included, posts a bare 501.
        switch (type) {
            case 504://书单收藏
                tg = new TimedCounter(504);
                tg.durationMs = bookListId;
                tg.retryCount = count;
                break;
            case 505://删除书成功
                tg = new TimedCounter(505);
                tg.durationMs = bookListId;
                tg.retryCount = count;
                break;
            default:
                tg = new TimedCounter(501);
        }
        BusHolder.getBus().post(tg);
    }


    @Override
    public void handleDeleteAllSuccess(String msg) {
        // Also reached from onActivityResult when the editor returns RESULT_OK with data; posts
        // the bare 501 event and closes.
        showToast(msg);
        //向广场反馈
        postEventToSquare(501, 0);
        finish();
    }

    private void postEventToDetailBook() {
        // Posts event 502 with no payload; the back button calls it when FromType is 1.
        TimedCounter tg = null;
        tg = new TimedCounter(502);
        BusHolder.getBus().post(tg);
    }

    @Override
    public void handleDeleteBookSuccess(String msg, long bookId) {
        // Reloads page 1 of the active view, filtered or full, under the overlay loader.
        showToast(msg);
        mPageIndex = 1;
        showFilterLoading();
        if (isFiltering && selectedCategoryLabel != null) {
            mPresenter.filterData(bookListId,
                    selectedCategoryLabel.getName(),
                    selectedCategoryLabel.getId(),
                    selectedCategoryLabel.getType(),
                    selectedCategoryLabel.getCategoryId(),
                    mPageIndex,
                    20);
        } else {
            mPresenter.loadData(bookListId, mPageIndex, 20);
        }
        // Pre-decrement posts the new total, so 12 books post 11; the next normalData resets
        // totalBookCount from the server.
        postEventToSquare(505, --totalBookCount);
    }

    private void setTitleViews() {
        // Share shows once a list is loaded; edit shows and gets its click listener only for the
        // creator's own list.
        if (recomBookDetail == null) {
            editBookListIv.setVisibility(View.GONE);
            shareBookListIv.setVisibility(View.GONE);
        } else {
            shareBookListIv.setVisibility(View.VISIBLE);
            if (recomBookDetail.getIsSelfCreate()) {
                editBookListIv.setVisibility(View.VISIBLE);
                editBookListIv.setOnClickListener(this);
            } else {
                editBookListIv.setVisibility(View.GONE);
            }
        }
    }

    private void bindCategoryLabels(List<LabelsBean> labels) {
        // Stamps each label with this list id before handing them to the floating strip; an empty
        // list leaves the strip unchanged.
        if (labels.size() > 0) {
            for (LabelsBean labelsBean : labels) {
                labelsBean.setBookListId(bookListId);
            }
            categoryLabelsLayout.setFilterItems(labels);
        }
    }

    private void parseItemList(boolean initialize) {
        //头部
        if (initialize) {
            items.clear();//清空所有数据 重新添加
            //头部占位
            RecomBookListDetailItem headerItem = new RecomBookListDetailItem();
            headerItem.viewType = 3;
            headerItem.mRecomBookDetail = recomBookDetail;
            headerItem.bookListId = bookListId;
            items.add(headerItem);
            //标签定位占位
            List<LabelsBean> labels = recomBookDetail.getCategoryListLabelItems();
            if (labels != null && !labels.isEmpty()) {
                RecomBookListDetailItem labelsItem = new RecomBookListDetailItem();
                labelsItem.viewType = 4;
                labelsItem.mRecomBookDetail = recomBookDetail;
                items.add(labelsItem);
            }
            //都为空
            if (recomBookDetail.getBooks() == null || recomBookDetail.getBooks().isEmpty()) {
                RecomBookListDetailItem emptyItem = new RecomBookListDetailItem();
                emptyItem.viewType = 5;
                items.add(emptyItem);
            }
        }

        List<RecomBookDetail.BooksBean> bookItems = recomBookDetail.getBooks();

        if (bookItems != null) {
            RecomBookListDetailItem item;
            for (RecomBookDetail.BooksBean bookItem : recomBookDetail.getBooks()) {
                if (bookItem == null) {
                    continue;
                }
                item = new RecomBookListDetailItem();
                item.bookListId = bookListId;
                item.viewType = 1;
                item.book = bookItem;
                items.add(item);
            }
        }

        // More pages keep load-more open and advance mPageIndex; with 45 books, page 1 adds 20
        // rows and moves mPageIndex to 2. On the last page the related-lists tail is considered,
        // with clearAll true only for an empty first page.
        if (hasNextPage(recomBookDetail.getBookCount())) {
            qdRecyclerView.setLoadMoreComplete(false);
            mPageIndex = mPageIndex + 1;
        } else {

            checkNeedAddRelativeBookLists(initialize && (recomBookDetail.getBooks() == null || recomBookDetail.getBooks().isEmpty()));
        }

    }

    private void checkNeedAddRelativeBookLists(boolean clearAll) {
        // For the creator's own list no tail is added: load-more is disabled when the first page
        // was empty, and marked complete either way.
        if (recomBookDetail.getIsSelfCreate()) {
            qdRecyclerView.setLoadMoreEnable(!clearAll);
            qdRecyclerView.setLoadMoreComplete(true);
            return;
        }
        // An existing view type 2 item returns here, so the tail is added at most once; this
        // return skips marking load-more complete.
        if (items.size() > 0) {
            for (RecomBookListDetailItem item : items) {
                if (item != null && item.viewType == 2) {
                    return;
                }
            }
        }
        // The owner's other lists win when their count and list are non-empty; otherwise the
        // related lists are used under the same test. useOwnersBookList records the choice for
        // goToMoreDataActivity.
        useOwnersBookList = false;
        if (recomBookDetail.getOwnerOtherBookListsCount() > 0 && recomBookDetail.getOwnerOtherBookLists() != null && !recomBookDetail.getOwnerOtherBookLists().isEmpty()) {
            RecomBookListDetailItem item = new RecomBookListDetailItem();
            item.viewType = 2;
            item.ownerOtherBookLists = recomBookDetail.getOwnerOtherBookLists();
            item.useOwnersBookList = true;
            item.bookListCount = recomBookDetail.getOwnerOtherBookListsCount();
            useOwnersBookList = true;
            items.add(item);//我的更多书单
            qdRecyclerView.setLoadMoreComplete(true);
            return;
        }

        if (recomBookDetail.getRelationBookListCount() > 0 && recomBookDetail.getRelationBookLists() != null && !recomBookDetail.getRelationBookLists().isEmpty()) {
            RecomBookListDetailItem item = new RecomBookListDetailItem();
            item.viewType = 2;
            item.ownerOtherBookLists = recomBookDetail.getRelationBookLists();
            item.useOwnersBookList = false;
            item.bookListCount = recomBookDetail.getRelationBookListCount();
            useOwnersBookList = false;
            items.add(item);
        }
        qdRecyclerView.setLoadMoreComplete(true);
    }

    private void normalData(JSONObject result) {
        // Replaces recomBookDetail with the parsed page, so its books and counts always describe
        // the latest full-list response.
        recomBookDetail = gson.fromJson(result.toString(), RecomBookDetail.class);
        if (recomBookDetail == null) {
            return;
        }

        // A logged-in reader on their own list hides the follow button, another author's list
        // triggers queryFollow, and a logged-out reader sees the button.
        if (isLogin()) {
            if (recomBookDetail.getAuthorId() == QDUserManager.getInstance().getUserId()) {//自己
                isShowFollow = false;
            } else {
                queryFollow(recomBookDetail.getAuthorId(), false);
            }
        } else {
            isShowFollow = true;
        }
        // The display total and totalBookCount are taken here, before any filter response
        // overwrites bookCount.
        recomBookDetail.setTotalCountForDisplay(recomBookDetail.getBookCount());
        totalBookCount = recomBookDetail.getBookCount();
        boolean isFirstPage = mPageIndex == 1;
        // Title icons, labels and footer are bound only on page 1; later pages only append rows.
        if (isFirstPage) {//第一页
            setTitleViews();
            bindLabelView(recomBookDetail);
            fillFooter();
            qdRecyclerView.setLoadMoreComplete(false);
        }
        parseItemList(isFirstPage);

        adapter.setShowFollow(isShowFollow);
        adapter.setSelfCreate(recomBookDetail.getIsSelfCreate());
        adapter.setData(items);
        // Keeps the cached tip JSON in step with the newly parsed words and user count.
        updateTipJson();
        // An empty items list switches to the list's empty state.
        if (items.isEmpty()) {
            onShowEmpty();
        }
    }

    private void onShowEmpty() {
        // Clears adapter data and shows the empty state.
        adapter.setData(null);
        qdRecyclerView.setIsEmpty(true);
        adapter.notifyDataSetChanged();
    }

    private void bindLabelView(RecomBookDetail detail) {
        // Builds label beans from the detail and passes them to bindCategoryLabels; a null detail
        // hides the strip.
        if (detail == null) {
            categoryLabelsLayout.setVisibility(View.GONE);
        } else {
            List<LabelsBean> labels = detail.genalateLabels();
            bindCategoryLabels(labels);
        }
    }

    private void filterData(JSONObject result) {
        // Overwrites only books and counts on the existing recomBookDetail, so header data from
        // the last full load stays. Nothing happens when no full load has happened yet.
        RecomBookDetailFilter recomBookDetailFilter = gson.fromJson(result.toString(), RecomBookDetailFilter.class);
        if (recomBookDetail == null) {
            return;
        }
        // An empty or zero-total response sets the count to 0 and books to null, which on page 1
        // yields the empty placeholder row and no next page; otherwise the related lists are
        // copied too, so the tail matches the filter response.
        if (recomBookDetailFilter == null || recomBookDetailFilter.getBooks() == null || recomBookDetailFilter.getBooks().isEmpty() || recomBookDetailFilter.getTotalCount() <= 0) {
            recomBookDetail.setBookCount(0);
            recomBookDetail.setBooks(null);
        } else {
            recomBookDetail.setBookCount(recomBookDetailFilter.getTotalCount());
            recomBookDetail.setBooks(recomBookDetailFilter.getBooks());
            recomBookDetail.setOwnerOtherBookListsCount(recomBookDetailFilter.getOwnerOtherBookListsCount());
            recomBookDetail.setOwnerOtherBookLists(recomBookDetailFilter.getOwnerOtherBookLists());
            recomBookDetail.setRelationBookListCount(recomBookDetailFilter.getRelationBookListCount());
            recomBookDetail.setRelationBookLists(recomBookDetailFilter.getRelationBookLists());
        }

        parseItemList(mPageIndex == 1);

        adapter.setData(items);
    }

    private void reportColumnData(ArrayList screenItems) {
        // Forwards items reported on screen to the column tracker under getTag().
        configColumnData(getTag(), screenItems);
    }

    public void getTipListData() {
        // Called by the flower tap, afterCharge, onActivityResult and handleGetTipListSuccess.
        mPresenter.getTipList(bookListId);
    }

    @Override
    public void showLoadDataFailed(String error) {
        // Stops refreshing and shows the error state; the bottom bar is cleared only when no list
        // was ever loaded, so a failed later page keeps header and footer.
        setRefreshing(false);
        qdRecyclerView.setLoadingError(error);
        if (recomBookDetail == null) {
            recomBottomView.setBottomData(null);
        }
    }

    @Override
    public void showToast(String message) {
        QDToast.show(this, message, 1);
    }

    public void hideFilterLoading() {
        // Hides the overlay only while its animation view is visible.
        if (loadingView != null && mLoadingAnimationView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showFilterLoading() {
        // Shows the overlay if hidden and starts animation style 1 each time.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        mLoadingAnimationView.playAnimationStyle(1);
    }

    public void setRefreshing(boolean refreshing) {
        // Both branches pass the requested state on, so false always stops the refresh indicator.
        if (mRefresh && refreshing == false) {//restart
            qdRecyclerView.setRefreshing(false);
        } else {
            qdRecyclerView.setRefreshing(refreshing);
        }
    }

    @Override
    public void showChangeFavorView(long bookId) {
        // Applies a favor toggle locally to the first row whose book id matches: a favored book
        // loses one favor, any other gains one and loses an existing dislike, so 5 favors and 2
        // dislikes with a dislike set become 6 and 1. Only that row is redrawn, its index in items
        // serving as the adapter position.
        lockFavorBtn();
        final int bookCount = items.size();
        for (int index = 0; index < bookCount; index++) {
            RecomBookListDetailItem item = items.get(index);
            if (item == null) {
                continue;
            }
            RecomBookDetail.BooksBean book = item.book;
            if (book == null) {
                continue;
            }
            if (book.getBookId() == bookId) {
                if (book.getIsSelftFavored()) {
                    //取消喜欢
                    book.setBeFavoredCount(book.getBeFavoredCount() - 1);
                    book.setIsSelftFavored(0);
                } else {
                    book.setBeFavoredCount(book.getBeFavoredCount() + 1);
                    book.setIsSelftFavored(1);
                    if (book.getHasDisliked()) {
                        book.setDislikedCount(book.getDislikedCount() - 1);
                        book.setHasDisliked(0);
                    }
                }
                notifyItemChangedAtPosition(index);
                break;
            }
        }
    }

    @Override
    public void showChangeDisLikeView(long bookId) {
        // Dislike counterpart of showChangeFavorView: adding a dislike removes an existing favor,
        // so these two toggles leave at most one of them set.
        lockFavorBtn();
        final int bookCount = items.size();
        for (int index = 0; index < bookCount; index++) {
            RecomBookListDetailItem item = items.get(index);
            if (item == null) {
                continue;
            }
            RecomBookDetail.BooksBean book = item.book;
            if (book == null) {
                continue;
            }
            if (book.getBookId() == bookId) {
                if (book.getHasDisliked()) {
                    //已经不喜欢了---取消不喜欢
                    book.setDislikedCount(book.getDislikedCount() - 1);
                    book.setHasDisliked(0);
                } else {
                    //还没有不喜欢---点击不喜欢
                    book.setDislikedCount(book.getDislikedCount() + 1);
                    book.setHasDisliked(1);

                    if (book.getIsSelftFavored()) {
                        book.setBeFavoredCount(book.getBeFavoredCount() - 1);
                        book.setIsSelftFavored(0);
                    }
                }
                notifyItemChangedAtPosition(index);
                break;
            }
        }
    }

    @Override
    public void showChangeCollectionView(String message) {
        // Flips the collected flag and moves the count the same way, clamped at 0: an uncollected
        // list with 4 collects becomes collected with 5, a collected list with 0 becomes
        // uncollected with 0. The message parameter is not shown.
        final boolean isCollected = recomBookDetail.getIsCollect();
        int count = recomBookDetail.getCollectCount();
        if (!isCollected) {
            count++;
        } else {
            count--;
        }

        recomBookDetail.setIsCollect(!isCollected);
        count = count < 0 ? 0 : count;
        recomBookDetail.setCollectCount(count);
        fillFooter();

        //向书单广场同步收藏数字
        postEventToSquare(504, recomBookDetail.getCollectCount());
        handler.postDelayed(() -> showCollectAppraiseDialog(), 500);
    }

    private void showCollectAppraiseDialog() {
        AppraiseDialogHelper.showAppraiseDialog(this, AppraiseDialogHelper.bookListTabKey);
    }

    private void notifyItemChangedAtPosition(int position) {
        // Skips positions at or beyond the adapter's item count.
        if (adapter != null && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    public void showTipDialog() {
        //JSON出错
        if (tipJson == null || tipJson.optJSONObject("Data") == null
                || tipJson.optInt("Result") != 0) {
            String tips;
            if (tipJson != null) {
                tips = tipJson.optString("Message");
            } else {
                tips = getString(R.string.v2);
            }
            QDToast.show(getApplicationContext(), tips, 1);
            return;
        }

        try {
            JSONObject data = tipJson.optJSONObject("Data");
            data.put("ForwardWords", recomBookDetail.getForwardWords());
            data.put("FlowerUserCount", recomBookDetail.getFlowerUserCount());
            data.put("ThanksWords", recomBookDetail.getThanksWords());
            tipJson.put("Data", data);
            // The dialog is created once with tipListener and the more-click handler; a hidden
            // existing one is reset and refilled, and one already showing is left alone. Any
            // exception shows a fallback toast and dismisses the dialog.
            if (tipDialog == null) {
                tipDialog = new FlowerRewardDialog(this, bookListId, tipJson.optJSONObject("Data"));
                tipDialog.setCallback(tipListener);
                tipDialog.setMoreClickListener(this::onTipMoreClick);
                tipDialog.show();
            } else if (!tipDialog.isShowing()) {
                tipDialog.reset();
                tipDialog.updateView(tipJson.optJSONObject("Data"));
                tipDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            QDToast.show(this, getString(R.string.b1z), 1);
            tipDialog.dismiss();
        }
    }

    private void onTipMoreClick(View v) {
        // The dialog's more link opens the flowers screen.
        goToBookListTipsActivity();
        AppClickTracker.trackView(v);
    }

    @Override
    public void handleGetTipListSuccess(JSONObject result) {
        // The response is cached even when it reports an error, so showTipDialog can show that
        // error's message later.
        tipJson = result;
        JSONObject data = tipJson.optJSONObject("Data");
        if (data == null || tipJson.optInt("Result") != 0) {
            String hint = tipJson.optString("Message");
            if (hint != null) {
                QDToast.show(getApplicationContext(), hint, 1);
            }
            return;
        }
        if (recomBookDetail == null) {
            return;
        }
        // With valid Data and a loaded list, the words are merged and an open dialog is refilled.
        updateTipJson();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.updateView(data);
        }

        // A pending isQuickFlower is consumed here and opens the dialog for readers other than the
        // creator.
        if (isQuickFlower) {
            isQuickFlower = false;
            if (!recomBookDetail.getIsSelfCreate()) {
                if (tipJson != null) {
                    showTipDialog();
                } else {
                    getTipListData();
                }
            }
        }
    }

    @Override
    public void handleGetTipListFailed(String msg) {
        // Shows the message or a fallback text; tipJson and the dialog are left untouched.
        if (msg != null && !msg.isEmpty()) {
            QDToast.show(this, msg, 1);
        } else {
            QDToast.show(this, getString(R.string.ay7), 1);
        }
    }

    @Override
    public void login() {
        // Keeps the base login flow; this file calls it when a tapped action needs a logged-in
        // user.
        super.login();
    }

    public void setPresenter(ConfigViewMarker presenter) {
        // The only place mPresenter is assigned; any presenter other than
        // RecomBookListDetailPresenter makes the cast throw.
        mPresenter = (RecomBookListDetailPresenter) presenter;
    }
}
