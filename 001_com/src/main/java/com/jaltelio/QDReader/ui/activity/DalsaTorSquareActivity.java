/*
 * Shows a pull-to-refresh list for a comic square page, choosing the square and ad slot from an
 * intent extra. On create and on each refresh, three requests (ad items, coupon items and square
 * items) are zipped into one ComicSquareData, whose items become the adapter's list in that order.
 * Later, a coupon row may be inserted, replaced or removed in place after a coupon-count request.
 * Tapping obtain calls the claim API, with login required first. After a load that returns items,
 * showBKT may queue a delayed popup whose finish message can lead handleMessage to open a coupon
 * dialog.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bll.helper.BKTHelper;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ComicSquareData;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem;
import com.jaltelio.QDReader.ui.adapter.ComicSquareAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画广场
 */
public class DalsaTorSquareActivity extends BaseActivity implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener
        , Handler.Callback
{

    /**
     * 广场首页id
     */
    private static final int SQUARE_ALL_TYPE = 1;
    /**
     * 限免广场页面id
     */
    private static final int SQUARE_FREE_TYPE = 2;
    /**
     * 广场页面参数
     */
    private static final String SQUARE_POSITION_EXTRA = "squareId";
    /**
     * 漫画首页广场位id
     */
    private static final String COMIC_AD_SQAURE = "android_comic_adv";
    /**
     * 限免首页广场位id
     */
    private static final String COMIC_AD_FREE = "android_comic_free_adv";
    /**
     * 展示优惠券弹窗
     */
    public static final int GetPop = 1;

    private QDSuperRefreshLayout mRecyclerView;
    private int mTopHeightOffset;
    private int mDistance;
    private RelativeLayout browser_top;
    private ImageView mTvBack;
    private ImageView mRoundBack;
    private TextView mTvTitle;
    private ImageView mSearchBook;

    private ComicSquareAdapter mAdapter;
    private CompositeDisposable compositeSubscription;
    /**
     * Square id from the intent. It decides the ad slot, the title, whether search is visible and
     * the adapter mode, and it defaults to the all-comics square.
     */
    private int mSquareId = SQUARE_ALL_TYPE;
    private String mAdPosition = COMIC_AD_SQAURE;

    /**
     * Holds the list bound to the adapter, and the coupon handlers edit its items in place and
     * rebind them. updateUI replaces it only when the response type is neither 1 nor 2, so error
     * and empty replies keep the previous data here.
     */
    private ComicSquareData comicSquareData = new ComicSquareData();
    /**
     * Created lazily in showBKT with this activity, and its pending messages are cleared in
     * onDestroy.
     */
    private ActivityHandler mHandler;
    private QDBKTActionItem item;

    /**
     * Flags read by handleMessage: resolveBKT is set when the delayed popup finishes and showBKT
     * when it is shown. The coupon dialog needs resolveBKT true, showBKT false and processWelfare
     * true.
     */
    boolean resolveBKT = false;
    boolean showBKT = false;
    boolean processWelfare = false;
    /**
     * Only the first load shows the full loading view; later loads come from pull-to-refresh and
     * show its spinner.
     */
    private boolean isFirstLoading = true;

    /**
     * 跳全部漫画广场
     */
    public static void startAllSquare(Context context) {
        // No extra is added, so initData falls back to square id 1 and the all-comics ad slot.
        Intent intent = new Intent();
        intent.setClass(context, DalsaTorSquareActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳限免广场
     */
    public static void startFreeSquare(Context context) {
        Intent intent = new Intent(context, DalsaTorSquareActivity.class);
        intent.putExtra(SQUARE_POSITION_EXTRA, SQUARE_FREE_TYPE);
        context.startActivity(intent);
    }

    /**
     * 跳转指定参数id的漫画广场
     *
     * @param context  context
     * @param squareId 页面参数id
     */
    public static void startSquare(Context context, int squareId) {
        // Any id other than 2 gets the all-comics ad slot in initData, but the id itself still
        // goes to the square request and the adapter. For example, id 3 uses the all-comics slot
        // but adapter mode 1.
        Intent intent = new Intent(context, DalsaTorSquareActivity.class);
        intent.putExtra(SQUARE_POSITION_EXTRA, squareId);
        context.startActivity(intent);
    }

    private void initData() {
        // A missing extra means id 1. For example, startFreeSquare sends 2, which selects the free
        // ad slot; startSquare(context, 5) falls to the else branch and uses the all-comics slot.
        mSquareId = getIntent().getIntExtra(SQUARE_POSITION_EXTRA, SQUARE_ALL_TYPE);
        if (mSquareId == SQUARE_ALL_TYPE) {
            mAdPosition = COMIC_AD_SQAURE;
        } else if (mSquareId == SQUARE_FREE_TYPE) {
            mAdPosition = COMIC_AD_FREE;
        } else {
            mAdPosition = COMIC_AD_SQAURE;
        }
    }

    private void initView() {
        browser_top = findViewById(R.id.browser_top);
        mTvBack = findViewById(R.id.tvBackBtn);
        mRoundBack = findViewById(R.id.roundBack);
        mTvTitle = findViewById(R.id.tvTitle);
        mSearchBook = findViewById(R.id.mTopSearchBtn);
        mRecyclerView = findViewById(R.id.recycleView);
        mRecyclerView.setRefreshStyle(2);
        // Here the header drawable is set only for the default skin; onSkinChange later chooses
        // between two drawables.
        if(SkinManager3.isDefaultSkin()) {
            mRecyclerView.setHeaderBackground(ContextCompat.getDrawable(this,R.drawable.fe));
        }

        // Only the free square hides the search button; every other id keeps it.
        if (mSquareId == SQUARE_FREE_TYPE) {
            mTvTitle.setText(R.string.a7_);
            mSearchBook.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(R.string.a6x);
            mSearchBook.setVisibility(View.VISIBLE);
        }

        // Keeps up to 30 off-screen item views bound instead of recycling them.
        mRecyclerView.getQDRecycleView().setItemViewCacheSize(30);
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyIconAndText(getString(R.string.n0), R.drawable.v7_ic_empty_book_or_booklist, false);
        mTopHeightOffset = getResources().getDimensionPixelSize(R.dimen.gp);
        browser_top.setBackgroundColor(SkinManager2.getColor(SkinManager3.isFollowSystemSkin() ? R.color.xq: R.color.zm));
    }

    private void setAdapter() {
        // Adapter mode is 0 for square id 1 and 1 for any other id.
        mAdapter = new ComicSquareAdapter(this, mRecyclerView, mSquareId == SQUARE_ALL_TYPE ? 0 : 1,getClass().getSimpleName());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        mRoundBack.setOnClickListener(this);
        mTvBack.setOnClickListener(this);
        mSearchBook.setOnClickListener(this);
        mRecyclerView.setOnRefreshListener(this);
    }

    //滚动距离超过头部高度的90%时切换返回按钮样式
    private void scrollHeader() {
        float scrollRatio = mDistance > mTopHeightOffset ? 1.0f : mDistance < 0 ? 0.0f : (float) mDistance / mTopHeightOffset;
        if (scrollRatio > 0.9f) {
            mRoundBack.setVisibility(View.INVISIBLE);
            mTvBack.setVisibility(View.VISIBLE);
        } else {
            mRoundBack.setVisibility(View.VISIBLE);
            mTvBack.setVisibility(View.INVISIBLE);
        }
    }

    private void loadSquareItems() {
        // Without a network no request is made, and only the error view is queued through
        // onShowError.
        if (!NetworkUtils2.isNetworkAvailable()) {
            onShowError(ErrorCode.getResultMessage(-10004));
            return;
        }
        // Created on the first load and reused by refreshes, so that onDestroy can dispose every
        // pending request at once.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeDisposable();
        }

        String codes = getResources().getString(R.string.a75);
        String siteIds = getResources().getString(R.string.a76);
        if (isFirstLoading) {
            mRecyclerView.showLoading();
            isFirstLoading = false;
        }
        // zip emits only once all three requests have answered. Any single failure goes to
        // onSquareLoadError, which stops the refresh spinner and shows the error view when no
        // items are on screen.
        compositeSubscription.add(Observable.zip(
                ComicBookApi.k(this, mAdPosition),
                ComicBookApi.l(this, mSquareId == SQUARE_ALL_TYPE, codes, siteIds),
                ComicBookApi.n(this, mSquareId),
                (adData, couponData, itemData) -> combineSquareData(adData, couponData, itemData)
        ).subscribeOn(Schedulers.from(ThreadPools.getIoPool())).observeOn(AndroidSchedulers.mainThread()).subscribe(data ->
                onSquareDataLoaded(data), e -> onSquareLoadError(e), () -> onSquareLoadComplete()));
    }

    /**
     * Combiner for the zip. If zipComicSquareItems returns null, RxJava signals an error instead,
     * and that error reaches onSquareLoadError.
     */
    private ComicSquareData combineSquareData(ComicSquareData adData, ComicSquareData couponData, ComicSquareData itemData) throws Exception {
        return zipComicSquareItems(adData, couponData, itemData);
    }

    /**
     * Stops the spinner first, so every branch leaves the list idle. A null result or type 2 shows
     * an error, type 1 shows the empty state, and only other types replace the stored data and
     * rebind the list.
     */
    private void updateUI(ComicSquareData comicSquareData) {
        mRecyclerView.setRefreshing(false);
        if (comicSquareData == null) {
            onShowError(getResources().getString(R.string.b1z));
            return;
        }

        int type = comicSquareData.type;
        if (type == 2) {
            onShowError(comicSquareData.msg);
            return;
        }
        if (type == 1) {
            onShowEmpty();
            return;
        }

        this.comicSquareData = comicSquareData;
        List<ComicSquareItem> comicSquareItems = comicSquareData.comicSquareItems;
        // Non-empty items go straight to the adapter, and the popup check in showBKT runs only on
        // this path.
        if (comicSquareItems != null && !comicSquareItems.isEmpty()) {
            cacuDiffAndUpdate(comicSquareData.comicSquareItems);
            if (comicSquareData.comicSquareItems == null || comicSquareData.comicSquareItems.isEmpty()) {
                mRecyclerView.setIsEmpty(true);
                mAdapter.notifyDataSetChanged();
            }
            showBKT();
        } else {
            onShowEmpty();
        }

    }

    /**
     * Position -1 means the list is rebound without scrolling.
     */
    private void cacuDiffAndUpdate(List<ComicSquareItem> comicSquareItems) {
        cacuDiffAndUpdate(comicSquareItems, -1);
    }

    /**
     * Rebinds the whole list. Any non-negative position resets the tracked scroll distance and
     * jumps to item 0, whatever index was passed. For example, the coupon handlers pass index 1
     * when ad items exist, and the list still scrolls to the top.
     */
    private void cacuDiffAndUpdate(List<ComicSquareItem> comicSquareItems, int position) {
        mAdapter.setComicSquareItems(comicSquareItems);
        mAdapter.notifyDataSetChanged();
        if (position >= 0) {
            mDistance = 0;
            mRecyclerView.getQDRecycleView().scrollToPosition(0);
        }
    }

    /**
     * Acts only when the stored data has no items. An empty reply during a refresh therefore
     * leaves a previously loaded list on screen.
     */
    private void onShowEmpty() {
        List<ComicSquareItem> comicSquareItems = comicSquareData.comicSquareItems;
        if (comicSquareItems == null || comicSquareItems.isEmpty()) {
            mTvTitle.setAlpha(1f);
            comicSquareData.comicSquareItems.clear();
            cacuDiffAndUpdate(comicSquareData.comicSquareItems);
            mRecyclerView.setIsEmpty(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Queued on the list's message queue. It is skipped while an error view already shows, so
     * repeated failures don't reset it, and a blank message becomes an empty string.
     */
    private void onShowError(String message) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!mRecyclerView.isErrorViewShowing()) {
                    mRecyclerView.setLoadingError(StringUtils2.isBlank(message) ? "" : message);
                }
            }
        });
    }

    private void onSquareDataLoaded(ComicSquareData comicSquareData) throws Exception {
        updateUI(comicSquareData);
    }

    /**
     * A failed load keeps the current list; the error view appears only when no items are loaded
     * yet.
     */
    private void onSquareLoadError(Throwable throwable) throws Exception {
        mRecyclerView.setRefreshing(false);
        if (comicSquareData.comicSquareItems == null || comicSquareData.comicSquareItems.isEmpty()) {
            onShowError(getResources().getString(R.string.b1z));
        }
    }

    private void onSquareLoadComplete() throws Exception {
        mRecyclerView.setRefreshing(false);
    }

    /**
     * Refreshes the coupon row inside the current list without reloading the whole square.
     */
    private void requestCouponNum() {
        ComicBookApi.getComicCouponNum(this, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // On failure, the current coupon row is removed. Its index follows the merge order
                // in zipComicSquareItems: 1 when hasAdData is true, otherwise 0.
                if ((comicSquareData != null && comicSquareData.comicSquareItems != null)
                        && (!comicSquareData.comicSquareItems.isEmpty() && comicSquareData.couponItem != null)) {
                    int couponIndex = comicSquareData.hasAdData ? 1 : 0;
                    comicSquareData.comicSquareItems.remove(couponIndex);
                    comicSquareData.couponItem = null;
                    cacuDiffAndUpdate(comicSquareData.comicSquareItems, couponIndex);
                }
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                JSONObject json = response.toJsonObject();
                // A row is built only for a Result of 0 with a positive CouponAmount; any other
                // reply leaves the list as it is.
                if ((json != null) && json.optInt("Result") == 0) {
                    JSONObject couponData = json.optJSONObject("Data");
                    if (couponData.optInt("CouponAmount") > 0) {

                        try {
                            // The name and tips written here are what showComicCouponDialog later
                            // reads as the dialog's title and subtitle.
                            couponData.put("type", 1);
                            //卡券名称
                            couponData.put("name", DalsaTorSquareActivity.this.getString(R.string.a7d));
                            //卡券描述文案
                            couponData.put("tips", getResources().getString(R.string.a7e));
                            ComicSquareItem couponItem = new ComicSquareItem();
                            couponItem.setViewType(100);
                            couponItem.setName("拥有福利");
                            couponItem.setComicCouponJson(couponData);
                            if ((comicSquareData != null && comicSquareData.comicSquareItems != null)
                                    && (!comicSquareData.comicSquareItems.isEmpty())) {
                                int couponIndex = comicSquareData.hasAdData ? 1 : 0;
                                // If a coupon row is already recorded, it is replaced at the
                                // index; otherwise a new one is inserted. This way a later count
                                // refresh swaps the row instead of adding a second one.
                                if (comicSquareData.couponItem != null) {
                                    comicSquareData.comicSquareItems.set(couponIndex, couponItem);
                                } else {
                                    comicSquareData.comicSquareItems.add(couponIndex, couponItem);
                                }
                                comicSquareData.couponItem = couponItem;
                                cacuDiffAndUpdate(comicSquareData.comicSquareItems, couponIndex);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Merges in a fixed order: ad items, then coupon items, then square items. For example, 1 ad,
     * 1 coupon and 8 square items give a 10-item list with hasAdData true and couponItem at index
     * 1. The type comes from the coupon reply unless square items are missing, in which case the
     * square reply's type and message replace it. A null square reply returns null.
     */
    private ComicSquareData zipComicSquareItems(ComicSquareData adData, ComicSquareData couponData, ComicSquareData itemData) {
        ArrayList<ComicSquareItem> mergeDatas = new ArrayList<>();
        ComicSquareData temp = new ComicSquareData();
        if (adData != null) {
            temp.hasAdData = adData.comicSquareItems != null && !adData.comicSquareItems.isEmpty();
            if (temp.hasAdData) {
                mergeDatas.addAll(adData.comicSquareItems);
            }
        }

        if (couponData != null) {
            temp.type = couponData.type;
            if (couponData.comicSquareItems != null && !couponData.comicSquareItems.isEmpty()) {
                temp.couponItem = couponData.comicSquareItems.get(0);
                mergeDatas.addAll(couponData.comicSquareItems);
            }
        }

        if (itemData != null) {
            temp.hasItemData = itemData.comicSquareItems != null && !itemData.comicSquareItems.isEmpty();
            if (temp.hasItemData) {
                mergeDatas.addAll(itemData.comicSquareItems);
            } else {
                temp.type = itemData.type;
                temp.msg = itemData.msg;
                if (temp.type == 2) {
                    // updateUI shows msg as an error for type 2, so the ads and coupons merged so
                    // far are discarded.
                    mergeDatas.clear();
                }
            }
            temp.comicSquareItems = mergeDatas;
        } else {
            return null;
        }
        return temp;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is the one showBKT's finish callback sends. The dialog opens only when all
        // three flags allow it, and the stored setting records that it was shown.
        if (msg.what == GetPop && resolveBKT && !showBKT && processWelfare) {
            showComicCouponDialog();
            QDConfig.getInstance().SetSetting("settingShowComicCouponDialog", "1");
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.objetainCoupon:
                obtainCoupon();
                break;
            case R.id.tvBackBtn:
            case R.id.roundBack:
                finish();
                break;
            case R.id.mTopSearchBtn:
                Intent intent = new Intent();
                intent.setClass(DalsaTorSquareActivity.this, QDSearchActivity.class);
                intent.putExtra("SearchContentType", 2);
                startActivity(intent);
                break;
        }

        // The tracker runs after every click, including ids the switch does not handle.
        com.jaltelio.QDReader.autotracker.asm.AppClickTracker.trackView(view);
    }

    private void obtainCoupon() {
        // Without login, the login flow starts instead; onLoginComplete calls this method again
        // when a coupon row with JSON is present.
        if (!isLogin()) {
            login();
            return;
        }

        ComicBookApi.obtainComicCoupon(this, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                QDToast.show(DalsaTorSquareActivity.this, getResources().getString(R.string.b8p), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                JSONObject json = response.toJsonObject();
                if (json == null) {
                    return;
                }
                // A missing Result reads as -1 and falls to the generic failure branch. Both
                // failure branches refresh the coupon row; -10006 shows the server's Message text,
                // and any other code shows a fixed string.
                int result = json.optInt("Result", -1);
                if (result == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    data.optLong("CouponId");
                    // Dismissing the success dialog calls requestCouponNum, so the coupon row is
                    // refreshed after a claim.
                    showObtainSuccessDialog();
                } else if(result == -10006 ){
                    requestCouponNum();
                    QDToast.show(DalsaTorSquareActivity.this, json.has("Message") ? json.optString("Message") : "", Toast.LENGTH_SHORT);
                } else {
                    requestCouponNum();
                    QDToast.show(DalsaTorSquareActivity.this, getResources().getString(R.string.b8p), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Returns without a dialog unless a coupon row with JSON exists. The title and subtitle come
     * from the name and tips fields, and optString yields an empty string when either is absent.
     */
    private void showComicCouponDialog() {
        if (comicSquareData == null) {
            return;
        }

        ComicSquareItem comicSquareItem = comicSquareData.couponItem;
        if (comicSquareItem == null) {
            return;
        }

        JSONObject comicSquareItemData = comicSquareItem.getComicCouponJson();

        if (comicSquareItemData == null) {
            return;
        }

        String name = comicSquareItemData.optString("name");
        String tips = comicSquareItemData.optString("tips");
        comicSquareItemData.optInt("Limit");

        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
            builder.setButtonType(0);
            builder.setIconRes(R.drawable.asy);
            builder.setTitle(name);
            builder.setSubtitle(tips);
            builder.setOkText(getResources().getString(R.string.b8o));
            builder.setOkListener((dialog, which) -> {
                onObtainCouponConfirm(dialog, which);
            });
            builder.setOnDismissListener((dialog) -> {

            });
            builder.setWidth(DensityUtil.dpToPx(290.0F));
            QDUICommonTipDialog dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * The OK button dismisses the dialog first, then runs the same obtain flow as the row's
     * button, including the login check.
     */
    private void onObtainCouponConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        obtainCoupon();
    }

    private void showObtainSuccessDialog() {
        if (isFinishing()) {
            return;
        }
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(0);
        builder.setTitle(getResources().getString(R.string.b8r));
        builder.setSubtitle(getString(R.string.a7e));
        builder.setIconRes(R.drawable.asy);
        builder.setOkText(getResources().getString(R.string.db4));
        builder.setOkListener((dialog, which) -> {
            dialog.dismiss();
        });
        // Any dismissal, including through the OK button, triggers onObtainSuccessDismiss and a
        // fresh coupon count.
        builder.setOnDismissListener((dialog) -> {
            onObtainSuccessDismiss(dialog);
        });
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show();
    }

    private void onObtainSuccessDismiss(DialogInterface dialog) {
        requestCouponNum();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_square);
        setTransparent(true);
        // initData must run before initView and setAdapter, because both read mSquareId. Listeners
        // and the first load come after the adapter exists.
        initData();
        initView();
        setAdapter();
        setListener();
        loadSquareItems();
        configActivityData(this, new HashMap<>());
    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels the pending zip subscriptions, so their callbacks stop after destroy;
        // queued handler messages are dropped as well.
        if (compositeSubscription != null && !compositeSubscription.isDisposed()) {
            compositeSubscription.dispose();
        }
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onLoginComplete() {
        super.onLoginComplete();

        // After login, the claim is retried only when a coupon row with JSON is present.
        if (comicSquareData == null) {
            return;
        }

        ComicSquareItem comicSquareItem = comicSquareData.couponItem;
        if (comicSquareItem == null) {
            return;
        }
        if (comicSquareItem.getComicCouponJson() != null) {
            obtainCoupon();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads all three sources, and the current list stays until the new result or error
        // arrives.
        loadSquareItems();
    }

    @Override
    public void onSkinChange() {
        super.onSkinChange();
        // Null checks guard calls that arrive before initView has assigned these views. Unlike
        // initView, this sets a header drawable for every skin.
        if(browser_top != null) {
            browser_top.setBackgroundColor(SkinManager2.getColor(SkinManager3.isFollowSystemSkin() ? R.color.xq: R.color.zm));
        }

        if(mRecyclerView != null) {
            mRecyclerView.setHeaderBackground(SkinManager3.isDefaultSkin() ? ContextCompat.getDrawable(this, R.drawable.fe)
                    : ContextCompat.getDrawable(this, R.drawable.wg));
        }

    }

    public void showBKT(){
        // The popup with config id 6 is shown only when its position is 6 and the count kept in
        // MainGroupActivity's static field is below 2. onShow raises that count, and onFinish sets
        // resolveBKT and sends message 1, the GetPop code that handleMessage checks.
        if (mHandler == null) mHandler = new ActivityHandler(this);
        //显示弹窗
        item = QDAppConfigHelper.getBKTData(6);
        if (item != null && item.mPosition == 6 && MainGroupActivity.mBKTCount < 2) {
            BKTHelper.showBKTWithDelay(mHandler, item, this, new BKTHelper.BKTCallback() {
                @Override
                public void onFinish() {
                    resolveBKT = true;
                    mHandler.sendEmptyMessage(1);
                }
                @Override
                public void onShow() {
                    showBKT = true;
                    MainGroupActivity.mBKTCount++;
                }
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each window focus change to the AppMethodBeat tracer after the base handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
