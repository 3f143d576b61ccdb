/*
 * Shows a comic store list page that loads three comic API requests in parallel, merges them into
 * one ComicSquareData and renders it in a pull-to-refresh list. Data flows from loadSquareItems
 * through zipComicSquareItems and updateUI into the adapter. When the merged type is 4, rendering
 * waits for requestCouponNum, which inserts, replaces or removes a coupon row in the stored
 * comicSquareData. Coupon claims go through obtainCoupon, which first sends logged-out users to
 * login and retries in onActivityResult. A BKT popup helper runs on mHandler, and handleMessage
 * reads the BKT flags to decide on the coupon dialog.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.util.CommonUtils;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.BKTHelper;
import com.jaltelio.QDReader.component.api.ComicBookApi;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.event.BookStoreTabIconEvent;
import com.jaltelio.QDReader.repository.entity.ComicSquareData;
import com.jaltelio.QDReader.repository.entity.ComicSquareItem;
import com.jaltelio.QDReader.repository.entity.QDBKTActionItem;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.adapter.ComicSquareAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DalsaTorStorePagerFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, Handler.Callback {

    /**
     * Holds the same value, 1, that onFinish sends and handleMessage checks, though both of those
     * use the literal.
     */
    public static final int GetPop = 1;
    /**
     * Passed as the only option of the third zipped request.
     */
    private static final int SQUARE_ALL_TYPE = 1;
    private static final String COMIC_AD_SQAURE = "android_comic_adv";
    private ComicSquareAdapter mAdapter;
    private QDSuperRefreshLayout mRecyclerView;
    /**
     * Last merged data that updateUI accepted; it starts as an empty object, not null, and the
     * coupon callbacks and dialogs both read and change its item list in place.
     */
    private ComicSquareData comicSquareData = new ComicSquareData();
    /**
     * Vertical scroll in pixels added up from onScrolled deltas; it is reset to 0 on refresh and
     * on each accepted load so that the tab icon state restarts from the top.
     */
    private int mDistance = 0;
    /**
     * Collects the load subscriptions so that onDestroy can dispose them and a late result cannot
     * reach a destroyed view.
     */
    private CompositeDisposable compositeSubscription = new CompositeDisposable();
    /**
     * Set once the BKT popup callback reports finish; handleMessage reads it.
     */
    boolean resolveBKT = false;
    /**
     * Set when this fragment's BKT popup was actually shown, which stops the coupon dialog in
     * handleMessage.
     */
    boolean showBKT = false;
    private QDBKTActionItem item;
    /**
     * Read only by handleMessage as the last gate before the coupon dialog.
     */
    boolean processWelfare = false;


    /**
     * Created lazily in showBKT; onDestroy clears its queued messages.
     */
    private ActivityHandler mHandler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comic_store;
    }

    @Override
    public void onViewInject(View parentView) {

        AppMethodBeat.i(25310);
        // Order matters: initView assigns mRecyclerView, which setAdapter and setListener then
        // use, and showLoading stays visible until the first load result replaces it.
        initView(parentView);
        setAdapter();
        setListener();
        isLoad = true;
        mRecyclerView.showLoading();
        loadSquareItems(false);
        showBKT();
        AppMethodBeat.o(25310);

    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        AppMethodBeat.i(25328);
        // Refreshes activity configuration with an empty parameter map every time the page becomes
        // visible, before the base class handles the change.
        if (isVisibleToUser) {
            configActivityData(this, new HashMap<String, String>());
        }
        super.onVisibilityChangedToUser(isVisibleToUser);

        AppMethodBeat.o(25328);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25315);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so that bus events stop after the fragment goes
        // away.
        BusHolder.getBus().register(this);
        AppMethodBeat.o(25315);

    }

    /**
     *  刷新当前tab数据
     */
    public void loadData(boolean isRefresh) {
        AppMethodBeat.i(25343);
        // Does nothing for false or before initView has run; otherwise it jumps to the top, zeroes
        // the scroll distance and reloads without error toasts.
        if (isRefresh) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollLayoutToPosition(0);
                mDistance = 0;
                loadSquareItems(false);
            }
        }
        AppMethodBeat.o(25343);
    }

    private void initView(View contentView) {
        AppMethodBeat.i(25364);
        mRecyclerView = contentView.findViewById(R.id.recycleView);
        mRecyclerView.setRefreshStyle(1);

        ((FrameLayout.LayoutParams) mRecyclerView.getLayoutParams()).topMargin = CommonUtils.dpToPxInt(48) + StatusBarUtil.getStatusBarHeight(activity);
        // Keeps up to 30 off-screen item views before recycling them, which cuts rebinding when
        // scrolling back.
        mRecyclerView.getQDRecycleView().setItemViewCacheSize(30);
        // Starts in non-empty mode; only onShowEmpty switches the empty state on.
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyIconAndText(getString(R.string.n0), R.drawable.v7_ic_empty_book_or_booklist, false);
        mRecyclerView.getQDRecycleView().addOnScrollListener(onScrollListener);
        // Both the empty and the error layouts get the same 168dp top padding so that their
        // content sits lower on the page.
        mRecyclerView.setEmptyLayoutPaddingTop(DensityUtil.dpToPx(168.0F));
        mRecyclerView.setErrorLayoutPaddingTop(DensityUtil.dpToPx(168.0F));
        AppMethodBeat.o(25364);

    }

    private void setAdapter() {
        AppMethodBeat.i(25372);
        mAdapter = new ComicSquareAdapter(activity, mRecyclerView, 0, TAG);
        mAdapter.setBasePagerFragment(this);
        // Claim buttons inside the list rows feed into the same coupon flow as the dialog.
        mAdapter.setOnObtainClickListener(view -> {
            onObtainCouponClick(view);
        });
        mRecyclerView.setAdapter(mAdapter);
        AppMethodBeat.o(25372);
    }

    private void setListener() {
        AppMethodBeat.i(25376);
        mRecyclerView.setOnRefreshListener(this);
        AppMethodBeat.o(25376);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(25380);
        // A user pull-to-refresh passes true so that failures also toast; the first load and
        // loadData pass false and only show the error view.
        loadSquareItems(true);
        AppMethodBeat.o(25380);
    }

    private void loadSquareItems(final boolean showToast) {
        AppMethodBeat.i(25398);

        // When offline, it shows the -10004 error message and returns without subscribing, so the
        // refresh spinner is not stopped here.
        if (!NetworkUtils2.isNetworkAvailable()) {
            onShowError(ErrorCode.getResultMessage(-10004), showToast);
            AppMethodBeat.o(25398);
            return;
        }

        // These two strings are passed as arguments of the second zipped request.
        String male = getResources().getString(R.string.a75);
        String female = getResources().getString(R.string.a76);
        // zip emits once, when all three requests have produced a value; an error in any one of
        // them skips the merge and goes to onSquareLoadError. The work runs on the IO pool and the
        // results are delivered on the main thread.
        compositeSubscription.add(Observable.zip(ComicBookApi.k(activity, COMIC_AD_SQAURE),
                ComicBookApi.l(activity, true, male, female),
                ComicBookApi.n(activity, SQUARE_ALL_TYPE),
                new Function3<ComicSquareData, ComicSquareData, ComicSquareData, ComicSquareData>() {
                    @NonNull
                    @Override
                    public ComicSquareData apply(@NonNull ComicSquareData comicSquareData, @NonNull ComicSquareData comicSquareData2, @NonNull ComicSquareData comicSquareData3) throws Exception {
                        return zipComicSquareItems(comicSquareData, comicSquareData2, comicSquareData3);
                    }
                })
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(comicSquareData -> onSquareDataLoaded(showToast, comicSquareData),
                        throwable -> onSquareLoadError(showToast, throwable),
                        () -> onSquareLoadComplete()));
        AppMethodBeat.o(25398);

    }

    private void onSquareDataLoaded(boolean showToast, ComicSquareData comicSquareData) throws Exception {
        AppMethodBeat.i(25622);
        updateUI(comicSquareData, showToast);
        AppMethodBeat.o(25622);
    }

    /**
     * Any failure of the three requests shows the same generic error and stops the refresh
     * spinner.
     */
    private void onSquareLoadError(boolean showToast, Throwable throwable) throws Exception {
        AppMethodBeat.i(25619);
        onShowError(getString(R.string.bga), showToast);
        mRecyclerView.setRefreshing(false);
        AppMethodBeat.o(25619);
    }

    /**
     * Stops the spinner after a successful emission; the error path stops it on its own.
     */
    private void onSquareLoadComplete() throws Exception {
        AppMethodBeat.i(25612);
        mRecyclerView.setRefreshing(false);
        AppMethodBeat.o(25612);
    }

    /**
     * Picks the result by merged type: null or type 2 gives an error, type 1 gives the empty
     * state, and anything else is stored. With items present, type 4 waits for the coupon count
     * before drawing, for example 10 items of type 4 are drawn from requestCouponNum, while other
     * types are drawn at once.
     */
    private void updateUI(ComicSquareData comicSquareData, boolean showToast) {
        AppMethodBeat.i(25478);
        if (comicSquareData == null) {
            onShowError(getResources().getString(R.string.b1z), showToast);
            AppMethodBeat.o(25478);
            return;
        }
        int type = comicSquareData.type;
        if (type == 2) {
            onShowError(getString(R.string.bga), showToast);
            AppMethodBeat.o(25478);
            return;
        }
        if (type == 1) {
            onShowEmpty();
            AppMethodBeat.o(25478);
            return;
        }
        // Stored before the item check, so the coupon callbacks later see this data even when it
        // holds no items.
        this.comicSquareData = comicSquareData;
        mDistance = 0;
        List<ComicSquareItem> comicSquareItems = comicSquareData.comicSquareItems;
        if (comicSquareItems != null && !comicSquareItems.isEmpty()) {
            if (comicSquareData.type == 4) {
                requestCouponNum();
            } else {
                cacuDiffAndUpdate(comicSquareData.comicSquareItems);
            }
        } else {
            onShowEmpty();
        }
        AppMethodBeat.o(25478);
    }

    /**
     * Builds one list in a fixed order: the first source's items, then a leading type 101 item of
     * the third, then the second source's items, then the rest of the third. For example, ads [a1,
     * a2], second [c] and third [d(101), x, y] give [a1, a2, d, c, x, y], with couponItem = c.
     */
    @NonNull
    private ComicSquareData zipComicSquareItems(@NonNull ComicSquareData comicSquareData, @NonNull ComicSquareData comicSquareData2, @NonNull ComicSquareData comicSquareData3) {
        AppMethodBeat.i(25415);
        ArrayList<ComicSquareItem> models = new ArrayList<>();
        ComicSquareData comicSquareData1 = new ComicSquareData();
        //广告位数据接口
        if (comicSquareData != null && comicSquareData.comicSquareItems != null && !comicSquareData.comicSquareItems.isEmpty()) {
            comicSquareData1.hasAdData = true;
            models.addAll(comicSquareData.comicSquareItems);
        } else if (comicSquareData != null) {
            comicSquareData1.hasAdData = false;
        }

        if (comicSquareData2 != null) {
            // Type comes from the second source unless the empty-third branch below overwrites it.
            comicSquareData1.type = comicSquareData2.type;
            if (comicSquareData2.comicSquareItems != null && !comicSquareData2.comicSquareItems.isEmpty()) {
                comicSquareData1.hashCouponData = true;
            } else {
                comicSquareData1.hashCouponData = false;
            }

        }

        // 漫画广场广场数据
        if (comicSquareData3 != null && comicSquareData3.comicSquareItems != null && !comicSquareData3.comicSquareItems.isEmpty()) {
            comicSquareData1.hasItemData = true;

            //漫画广场中第一条可能是特殊的动态消息item
            List<ComicSquareItem> dataDynamic = comicSquareData3.comicSquareItems.subList(0, 1);
            if (!dataDynamic.isEmpty()) {
                ComicSquareItem item = dataDynamic.get(0);
                if (item != null) {
                    int type = item.getViewType();
                    if (type == 101) {
                        comicSquareData1.hasDynamicData = true;
                        // Copies the coupon presence flag onto the type 101 row.
                        item.hasCouponData = comicSquareData1.hashCouponData;
                        models.add(item);

                        //这个动态消息不用被加入到漫画广场的列表中
                        List<ComicSquareItem> comicSquareItems = comicSquareData3.comicSquareItems;
                        // Drops the leading row from the third source so that the final addAll
                        // does not add it twice.
                        comicSquareData3.comicSquareItems = comicSquareItems.subList(1, comicSquareItems.size());

                    } else {
                        comicSquareData1.hasDynamicData = false;

                    }
                } else {
                    comicSquareData1.hasDynamicData = false;

                }
            }

            //第一个类型添加完毕，接着就是漫画活动类型
            if (comicSquareData2 != null) {
                comicSquareData1.type = comicSquareData2.type;
                if (comicSquareData2.comicSquareItems != null && !comicSquareData2.comicSquareItems.isEmpty()) {
                    // The first item of the second source becomes the coupon row that
                    // requestCouponNum later replaces or removes.
                    comicSquareData1.couponItem = comicSquareData2.comicSquareItems.get(0);
                    models.addAll(comicSquareData2.comicSquareItems);
                }

            }

            //漫画广场列表数据
            models.addAll(comicSquareData3.comicSquareItems);

        } else if (comicSquareData3 != null) {
            comicSquareData1.hasItemData = false;
            comicSquareData1.type = comicSquareData3.type;
            comicSquareData1.msg = comicSquareData3.msg;
            if (comicSquareData3.type == 2) {
                models.clear();
            }
        }


        // Always a list, never null, although it may be empty or hold only ad items.
        comicSquareData1.comicSquareItems = models;
        AppMethodBeat.o(25415);
        return comicSquareData1;
    }

    /**
     * 展示空状态
     */
    private void onShowEmpty() {
        AppMethodBeat.i(25422);
        mRecyclerView.setIsEmpty(true);
        // A full redraw lets the list layout switch to its empty view.
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(25422);

    }


    /**
     * Replaces the whole adapter list and redraws every row, with no diff computed, then jumps
     * back to the top.
     */
    private void cacuDiffAndUpdate(List<ComicSquareItem> models) {
        AppMethodBeat.i(25442);
        mAdapter.setComicSquareItems(models);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollLayoutToPosition(0);
        AppMethodBeat.o(25442);

    }

    private void onShowError(String errorMsg, boolean showToast) {
        AppMethodBeat.i(25452);

        // Posting defers the error display until the view's queue runs it, so the error is not
        // drawn in the middle of the current step.
        mRecyclerView.post(() -> {
            showErrorState(showToast, errorMsg);

        });
        AppMethodBeat.o(25452);
    }

    private void showErrorState(boolean showToast, String errorMsg) {
        AppMethodBeat.i(25608);
        if(showToast) {
            showToast(errorMsg);
        }
        // Only sets the error when no error view is showing yet; a blank message is passed as an
        // empty string.
        if (!mRecyclerView.isErrorViewShowing()) {
            mRecyclerView.setLoadingError(StringUtils2.isBlank(errorMsg) ? "" : errorMsg);
        }
        AppMethodBeat.o(25608);
    }


    /**
     * 再次更新领取券的状态
     */
    private void requestCouponNum() {
        // Refreshes the coupon row from the server count. On error the existing coupon row is
        // removed. With a count above 0, a view type 100 row is placed at getComicCouponPos,
        // replacing an existing coupon row or inserted there. Otherwise the stored list is drawn
        // unchanged.
        AppMethodBeat.i(25431);
        ComicBookApi.getCouponNum(activity, new ResultCallback() {
            @Override
            public void onError(QDHttpResp p0) {
                AppMethodBeat.i(25237);

                if (comicSquareData == null || comicSquareData.comicSquareItems == null || comicSquareData.comicSquareItems.isEmpty()) {
                    onShowEmpty();
                } else {
                    if (comicSquareData.couponItem != null) {
                        int couponPos = comicSquareData.getComicCouponPos();
                        // Calls remove with an int, so the row is removed by index, and couponItem
                        // is cleared to match.
                        comicSquareData.comicSquareItems.remove(couponPos);
                        comicSquareData.couponItem = null;
                    }
                    cacuDiffAndUpdate(comicSquareData.comicSquareItems);
                }
                AppMethodBeat.o(25237);
            }

            @Override
            public void onSuccess(QDHttpResp p0) {

                AppMethodBeat.i(25219);
                // Skips all work once the fragment has no context, because the steps below read
                // resources.
                if (getContext() == null) {
                    AppMethodBeat.o(25219);
                    return;
                }
                JSONObject j = p0.getJson();
                // Only a Result of 0 counts as success; any other result, or no JSON, redraws the
                // stored list as it is.
                if (j != null && j.optInt("Result") == 0) {
                    JSONObject data = j.optJSONObject("Data");
                    int couponAmount = data.optInt("CouponAmount");
                    if (couponAmount <= 0) {
                        if (comicSquareData == null || comicSquareData.comicSquareItems == null || comicSquareData.comicSquareItems.isEmpty()) {
                            onShowEmpty();
                        } else {
                            cacuDiffAndUpdate(comicSquareData.comicSquareItems);
                        }

                        AppMethodBeat.o(25219);
                        return;
                    }
                    try {
                        // Adds fields to the server JSON in place; showComicCouponDialog later
                        // reads name and tips from this same object. For example, a CouponAmount
                        // of 3 gives a Limit of 3.
                        data.put("type", 1);
                        data.put("Limit", couponAmount);
                        data.put("name", getResources().getString(R.string.a7d));
                        data.put("tips", getResources().getString(R.string.a7e));

                        ComicSquareItem comicSquareItem = new ComicSquareItem();
                        comicSquareItem.setViewType(100);
                        comicSquareItem.setName("拥有福利");
                        comicSquareItem.setComicCouponJson(data);

                        if (comicSquareData != null && comicSquareData.comicSquareItems != null && !comicSquareData.comicSquareItems.isEmpty()) {
                            int couponPos = comicSquareData.getComicCouponPos();
                            // When a coupon row already exists it is replaced at its position;
                            // otherwise the new row is inserted, so the list grows by one.
                            if (comicSquareData.couponItem != null) {
                                comicSquareData.comicSquareItems.set(couponPos, comicSquareItem);
                            } else {
                                comicSquareData.comicSquareItems.add(couponPos, comicSquareItem);
                            }

                            comicSquareData.couponItem = comicSquareItem;
                            cacuDiffAndUpdate(comicSquareData.comicSquareItems);

                        } else {
                            onShowEmpty();

                        }

                    } catch (Exception e) {
                        // A failed put or a resource lookup error still ends with the stored list
                        // drawn, so the page never stays blank.
                        e.printStackTrace();
                        if (comicSquareData == null || comicSquareData.comicSquareItems == null || comicSquareData.comicSquareItems.isEmpty()) {
                            onShowEmpty();
                        } else {
                            cacuDiffAndUpdate(comicSquareData.comicSquareItems);
                        }
                        AppMethodBeat.o(25219);
                        return;
                    }

                } else {
                    if (comicSquareData == null || comicSquareData.comicSquareItems == null || comicSquareData.comicSquareItems.isEmpty()) {
                        onShowEmpty();
                    } else {
                        cacuDiffAndUpdate(comicSquareData.comicSquareItems);
                    }
                    AppMethodBeat.o(25219);
                    return;
                }
                AppMethodBeat.o(25219);

            }
        });
        AppMethodBeat.o(25431);

    }

    /**
     * 获取漫画优惠券
     */
    private void obtainCoupon() {
        AppMethodBeat.i(25515);
        // Logged-out users go to login with request code 100; onActivityResult retries the claim
        // when login returns RESULT_OK.
        if (!activity.isLogin()) {
            startActivityForResult(new Intent(getContext(), QDLoginActivity.class), 100);
            AppMethodBeat.o(25515);
            return;
        }

        ComicBookApi.obtainComicCoupon(activity, new ResultCallback() {
            @Override
            public void onError(QDHttpResp p0) {
                AppMethodBeat.i(25912);
                QDToast.show(activity, getResources().getString(R.string.b8p), Toast.LENGTH_SHORT);
                AppMethodBeat.o(25912);

            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {

                AppMethodBeat.i(25909);
                JSONObject j = qdHttpResp.getJson();
                if (j == null) {
                    AppMethodBeat.o(25909);
                    return;
                }

                // A missing Result reads as -1 and falls into the generic failure branch.
                int result = j.optInt("Result", -1);
                if (result == 0 /*领取成功*/) {
                    // Each of the three outcomes calls requestCouponNum, so the coupon row matches
                    // the server whether the claim succeeded, was a repeat or failed.
                    requestCouponNum();
                    showObtainSuccessDialog();

                } else if (result == -10006) {/*已经领取*/
                    requestCouponNum();
                    String message = "";
                    if (j.has("Message")) {
                        message = j.optString("Message");
                    }
                    // Shows the server's Message text, or an empty string when there is none.
                    QDToast.show(activity, message, Toast.LENGTH_SHORT);

                } else {/*失败*/
                    requestCouponNum();
                    QDToast.show(activity, getResources().getString(R.string.b8p), Toast.LENGTH_SHORT);
                }
                AppMethodBeat.o(25909);

            }
        });

        // Tracked only after a request is sent; the login redirect returns before this point.
        AutoTracker.trackClick(TAG, null, "btnObtainCoupon", null, null, null, null, null, null);
        AppMethodBeat.o(25515);

    }

    private void showObtainSuccessDialog() {
        AppMethodBeat.i(25539);
        // Skips the dialog when the activity is finishing, since showing it on a closing window
        // would fail.
        if (activity.isFinishing()) {
            AppMethodBeat.o(25539);
            return;
        }

        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
        builder.setButtonType(0);
        builder.setTitle(getResources().getString(R.string.b8r));
        builder.setSubtitle(getString(R.string.a7e));
        builder.setIconRes(R.drawable.asy);
        builder.setOkText(getResources().getString(R.string.db4));
        builder.setOkListener((dialog, which) -> {

            AppMethodBeat.i(25597);
            dialog.dismiss();
            AppMethodBeat.o(25597);

        });
        builder.setWidth(DensityUtil.dpToPx(290.0F));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show();
        AppMethodBeat.o(25539);

    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(25559);
        super.onDestroy();
        // Unregister, dispose and message clearing together make sure that no bus event, load
        // result or BKT message reaches the fragment after destroy.
        BusHolder.getBus().unregister(this);

        if (compositeSubscription != null && !compositeSubscription.isDisposed()) {
            compositeSubscription.dispose();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);

        }
        AppMethodBeat.o(25559);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(25489);
        super.onActivityResult(requestCode, resultCode, data);
        //领优惠券
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (comicSquareData == null) {
                AppMethodBeat.o(25489);
                return;
            }

            if (comicSquareData.couponItem == null) {
                AppMethodBeat.o(25489);
                return;
            }

            JSONObject couponData = comicSquareData.couponItem.getComicCouponJson();
            if (couponData != null) {
                obtainCoupon();
            }
        }
        AppMethodBeat.o(25489);
    }

    private void onObtainCouponClick(View view) {
        AppMethodBeat.i(25626);
        obtainCoupon();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(25626);

    }

    /**
     * Builds the dialog text from the name and tips fields that requestCouponNum put into the
     * coupon JSON; confirming the dialog starts a claim.
     */
    private void showComicCouponDialog() {
        AppMethodBeat.i(25498);
        if (comicSquareData != null && comicSquareData.couponItem != null) {
            ComicSquareItem couponItem = comicSquareData.couponItem;
            JSONObject couponJson = couponItem.getComicCouponJson();
            if (couponJson == null) {
                AppMethodBeat.o(25498);
                return;
            }
            String title = couponJson.optString("name");
            String subTitle = couponJson.optString("tips");
            couponJson.optInt("Limit");

            if (activity.isFinishing()) {
                AppMethodBeat.o(25498);
                return;
            }

            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(activity);
            builder.setButtonType(0);
            builder.setIconRes(R.drawable.asy);
            builder.setTitle(title);
            builder.setSubtitle(subTitle);
            builder.setOkText(getResources().getString(R.string.b8o));
            builder.setOkListener((dialog, which) -> {
                onCouponDialogConfirm(dialog, which);

            });
            builder.setWidth(DensityUtil.dpToPx(290.0F));
            QDUICommonTipDialog dialog = builder.build();
            dialog.show();
        }
        AppMethodBeat.o(25498);
    }


    private void onCouponDialogConfirm(DialogInterface dialog, int which) {
        AppMethodBeat.i(25599);
        // Dismisses before claiming, so a repeat tap cannot hit the dialog while the request is
        // running.
        dialog.dismiss();
        obtainCoupon();
        AppMethodBeat.o(25599);

    }

    /**
     * Sums each scroll delta into mDistance. Unless the NEW_USE_SCROLL_TOP preference is set,
     * every scroll callback posts a tab icon event: state 1 from three screen heights down, state
     * 0 above that. For example, with a 2000px screen, 6000px gives (1,1) and 5999px gives (1,0).
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            AppMethodBeat.i(26277);
            super.onScrollStateChanged(recyclerView, newState);
            AppMethodBeat.o(26277);

        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            AppMethodBeat.i(26299);
            super.onScrolled(recyclerView, dx, dy);
            mDistance += dy;
            if (!PreferenceUtils.getBoolean(activity, "NEW_USE_SCROLL_TOP")) {
                if (mDistance >= ScreenUtil.getScreenHeight() * 3) {
                    BookStoreTabIconEvent tabIconStateEvent = new BookStoreTabIconEvent(1, 1);
                    BusHolder.getBus().post(tabIconStateEvent);
                } else if (mDistance < ScreenUtil.getScreenHeight() * 3) {
                    BookStoreTabIconEvent tabIconStateEvent = new BookStoreTabIconEvent(1, 0);
                    BusHolder.getBus().post(tabIconStateEvent);
                }
            }
            AppMethodBeat.o(26299);

        }
    };


    /**
     * 展示BKT弹窗
     */
    public void showBKT() {
        // The handler is created once and reused. The popup is requested only for config item 6
        // with a matching mPosition, and only while the shared MainGroupActivity counter is below
        // 2, so across fragments it shows at most twice.
        AppMethodBeat.i(25575);
        if (mHandler == null) {
            mHandler = new ActivityHandler(this);
        }
        item = QDAppConfigHelper.getBKTData(6);
        if (item != null && item.mPosition == 6 && MainGroupActivity.mBKTCount < 2) {
            BKTHelper.showBKTWithDelay(mHandler, item, activity, new BKTHelper.BKTCallback() {
                @Override
                public void onShow() {
                    // Marks this fragment's popup as shown and raises the shared counter, which
                    // blocks further popups once the counter reaches 2.
                    showBKT = true;
                    MainGroupActivity.mBKTCount += 1;
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onFinish() {
                    AppMethodBeat.i(26283);
                    resolveBKT = true;
                    // Message 1 goes through mHandler to handleMessage after the popup flow has
                    // finished.
                    mHandler.sendEmptyMessage(1);
                    AppMethodBeat.o(26283);
                }
            });
        }
        AppMethodBeat.o(25575);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(25546);
        super.onPause();
        AppMethodBeat.o(25546);

    }


    @Override
    public void onSkinChange() {
        AppMethodBeat.i(25592);
        super.onSkinChange();

        // A skin change redraws every row so that they pick up the new theme resources.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(25592);

    }

    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(25583);
        if (msg.what == 1) {
            // The coupon dialog needs a finished BKT flow whose popup was not shown here, plus
            // processWelfare; after showing it, the setting is saved as "1".
            if (resolveBKT && !showBKT) {
                if (processWelfare) {
                    showComicCouponDialog();
                    QDConfig.getInstance().SetSetting("settingShowComicCouponDialog", "1");
                }
            }
        }
        AppMethodBeat.o(25583);
        // Returns false whatever the message, so the message counts as not handled.
        return false;
    }

    @Override
    public void openTeenagerMode() {

    }
}
