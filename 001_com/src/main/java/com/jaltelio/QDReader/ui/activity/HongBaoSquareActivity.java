/*
 * Lists hongbao square items in a paged pull-to-refresh list, with a floating bottom button that
 * slides out while the list is dragged and back when it comes to rest. requestList sets the page
 * number and the refresh flag and asks the presenter for 20 items after a cursor. The presenter
 * answers through the view callbacks: onDataSuccess, onEmpty, onError, onAdSuccess, onEntrySuccess
 * and onVideoRewardSuccess. The reward-video path runs showRewardVideo, then handleGdtResult, then
 * GDTHelper.verifyRisk, then showRewardDialog and finally showRewardAmountTip, with each Rx chain
 * tied to the DESTROY event. The activity is on the event bus from onCreate to onDestroy so that
 * it can receive send-success events in onRedPocketSendSuccess.
 */
package com.jaltelio.QDReader.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.QDUIFloatingButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.event.ChapterHolder;
import com.jaltelio.QDReader.extras.GDTHelper;
import com.jaltelio.QDReader.extras.PopupParams;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.HongBaoRewardVideo;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareHourEntryItem;
import com.jaltelio.QDReader.repository.entity.HongBaoSquareItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskWrapper;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.adapter.HongBaoSquareAdapter;
import com.jaltelio.QDReader.ui.contract.IHongbaoSquareContract;
import com.jaltelio.QDReader.ui.contract.LuckyListPresenter;
import com.jaltelio.QDReader.ui.presenter.HongBaoSquarePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.jaltelio.QDReader.util.TipDialogHelper;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 红包大厅
 */
public class HongBaoSquareActivity extends BaseActivity implements View.OnClickListener, IHongbaoSquareContract.View, SwipeRefreshLayout.OnRefreshListener,
        QDSuperRefreshLayout.OnLoadMoreListener, Animator.AnimatorListener {
    /**
     * Holds the same text that onRedPocketSendSuccess expects in data[5].
     */
    public static final String TAG = "HongBaoSquareActivity";

    private QDSuperRefreshLayout mRefreshRecyclerView;
    private QDUIFloatingButton mLayoutBottom;
    private HongBaoSquareAdapter mAdapter;
    /**
     * Set to 1 by a top request and raised by one on each load-more.
     */
    private int mPageNum;
    private ViewPropertyAnimator slideOutAnimator;
    private ViewPropertyAnimator slideInAnimator;
    /**
     * Becomes true in onAnimationStart and false on end or cancel, and onRefresh forces it false;
     * it blocks animateOut and makes animateIn jump instead of animate.
     */
    private boolean animating;
    private LuckyListPresenter mPresenter;

    /**
     * Pages are added here in order, and load-more stops once it holds 100 items.
     */
    private List<HongBaoSquareItem> squareLists = new ArrayList<>();
    private ScrollListener scrollListener;
    private boolean mShowHourEntry;
    /**
     * Records whether the request in flight was a top request, so onDataSuccess knows to clear the
     * old items before adding new ones.
     */
    private boolean refresh = false;
    /**
     * True only until the first requestList call, so only the first checkTeenagerMode shows the
     * full loading view.
     */
    private boolean isFirst = true;

    public HongBaoSquareActivity() {
        AppMethodBeat.i(19758);
        AppMethodBeat.o(19758);
    }

    public static void start(Context context) {
        AppMethodBeat.i(19764);
        Intent intent = new Intent();
        intent.setClass(context, HongBaoSquareActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(19764);
    }

    /**
     * Callback from the safe-phone bind check; only a true state opens the hongbao type chooser,
     * passing this page's tag.
     */
    private void onBindResult(boolean state, JSONObject result) {
        AppMethodBeat.i(20102);
        if (state) {
            ChooseHongbaoTypeActivity.start(HongBaoSquareActivity.this, getTag());
        }
        AppMethodBeat.o(20102);
    }

    private void onRewardVideoClick(View v) {
        AppMethodBeat.i(20106);
        showRewardVideo();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20106);
    }

    private void onMyHongBaoClick(View v) {
        AppMethodBeat.i(20114);
        MyHongBaoActivity.start(this, 1);
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20114);
    }

    @SuppressLint({"CheckResult"})
    private void showRewardVideo() {
        AppMethodBeat.i(19816);
        // A logged-out user is sent to login, and neither the ad request nor the click tracking
        // happens.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(19816);
            return;
        }
        // Errors from the ad load are ignored, and the subscription is disposed when the activity
        // is destroyed.
        GDTHelper.loadAdResult(this, "901", "YOUR_GDT_APP_ID", "YOUR_GDT_REWARD_POS_ID", "")
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(popupParams -> handleGdtResult(popupParams), throwable -> {

                });

        AutoTracker.track(new AutoTrackerItem.Builder().setPn(getTag()).setBtn("layoutGDT").setCol("gdt").setEx1("41").setEx2("YOUR_GDT_REWARD_POS_ID").buildClick());
        AppMethodBeat.o(19816);
    }

    private void handleGdtResult(PopupParams popupParams) throws Exception {
        AppMethodBeat.i(20131);
        // Only result code 5 goes on to risk verification; any other code ends the flow here.
        if (popupParams.code == 5) {
            // skipVideo is 0 when verification is required and 1 otherwise.
            int skipVideo = popupParams.verifyRequired ? 0 : 1;
            // The result is observed on the main thread because showRewardDialog builds and shows
            // a Dialog.
            GDTHelper.verifyRisk(this,
                    popupParams.verifyInfo, "901",
                    "YOUR_GDT_APP_ID",
                    "YOUR_GDT_VERIFY_POS_ID",
                    skipVideo, 0L)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(response -> showRewardDialog(response), e -> onRewardError(e));
        }
        AppMethodBeat.o(20131);
    }


    private void addListener() {
        AppMethodBeat.i(19853);
        mRefreshRecyclerView.setOnRefreshListener(this);
        mRefreshRecyclerView.setOnLoadMoreListener(this);
        scrollListener = new ScrollListener();
        mRefreshRecyclerView.getQDRecycleView().addOnScrollListener(scrollListener);
        AppMethodBeat.o(19853);
    }

    private void animateIn(View v) {
        AppMethodBeat.i(20034);
        // When no animation is running the button slides back over 200 ms; during one, a
        // zero-length animation moves it straight to translationY 0.
        if (!animating) {
            slideInAnimator = v.animate().translationY(0).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(this);
            slideInAnimator.start();
        } else {
            slideInAnimator = v.animate().translationY(0).setDuration(0).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(this);
            slideInAnimator.start();
        }
        AppMethodBeat.o(20034);
    }

    /**
     * 动画 - 滑出
     *
     * @param v 需要加入动画的view
     */
    private void animateOut(View v) {
        AppMethodBeat.i(20015);
        // Skipped while any animation runs. The distance is the height plus the bottom margin, for
        // example 48 + 16 = 64 px, which moves the button fully below its resting place. The view
        // must have RelativeLayout.LayoutParams or the cast fails.
        if (!animating) {
            int bottomMargin = ((RelativeLayout.LayoutParams) v.getLayoutParams()).bottomMargin;
            slideOutAnimator = v.animate().translationY(v.getHeight() + bottomMargin).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(this);
            slideOutAnimator.start();
        }
        AppMethodBeat.o(20015);
    }

    private void findViews() {
        AppMethodBeat.i(19840);
        mRefreshRecyclerView = findViewById(R.id.recycler_view);
        mRefreshRecyclerView.setLoadMoreEnable(true);
        mLayoutBottom = findViewById(R.id.layoutBottom);
        mLayoutBottom.setText(getString(R.string.aj_));
        Drawable drawable = SkinManager2.getInstance().getDrawable(R.drawable.vector_hongbao);
        mLayoutBottom.setIcon(drawable);
        mLayoutBottom.setOnClickListener(this);
        AppMethodBeat.o(19840);
    }

    private void setAdapter() {
        AppMethodBeat.i(19863);
        // The presenter must exist before checkTeenagerMode runs, because requestList asks for
        // data only when mPresenter is non-null.
        mPresenter = new HongBaoSquarePresenter(this, this);
        mAdapter = new HongBaoSquareAdapter(HongBaoSquareActivity.this, squareLists);
        mAdapter.setShowRewardVideoListener(v -> onRewardVideoClick(v));
        mRefreshRecyclerView.setAdapter(mAdapter);
        mRefreshRecyclerView.setIsEmpty(false);
        AppMethodBeat.o(19863);
    }

    private void setTitleView() {
        AppMethodBeat.i(19825);
        setTitle(getString(R.string.chn));
        setRightButton(getString(R.string.bdq), v -> onMyHongBaoClick(v));
        AppMethodBeat.o(19825);
    }


    /**
     * 未处于提现状态时的激励视频点击回调
     */
    private void showRewardDialog(ServerResponse<VerifyRiskWrapper> response) throws Exception {
        AppMethodBeat.i(20166);
        // Needs code 0, non-null data and a non-null rewards list. The list is refreshed even when
        // rewards is empty, but the dialog appears only if there is at least one reward; any other
        // response shows the server message.
        if (response.code == 0 && response.data != null && response.data.getRewards() != null) {
            requestList(true, false);
            if (!response.data.getRewards().isEmpty()) {
                Dialog dialog = new Dialog(this, R.style.fo);
                // Not cancelable, so it closes only through ivClose or through ivClickRegion,
                // which opens the amount tip.
                dialog.setCancelable(false);
                View dialogView = LayoutInflater.from(HongBaoSquareActivity.this).inflate(R.layout.item_open_reward_video_hongbao, null);
                dialogView.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    AppMethodBeat.i(20198);
                    dialog.dismiss();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(20198);
                });
                dialogView.findViewById(R.id.ivClickRegion).setOnClickListener(v -> showRewardAmountTip(dialog, response, v));
                dialog.setContentView(dialogView);
                dialog.show();
            }
        } else {
            showToast(response.message);
        }
        AppMethodBeat.o(20166);
    }

    private void onRewardError(Throwable e) throws Exception {
        AppMethodBeat.i(20136);
        showToast(e.getMessage());
        AppMethodBeat.o(20136);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(19796);
        // With teenager mode on no data is requested; otherwise the first call shows loading and
        // later calls refresh quietly.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.chn));
        } else {
            requestList(true, isFirst);
        }
        AppMethodBeat.o(19796);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(19967);
        requestList(false, false);
        AppMethodBeat.o(19967);
    }

    @Override
    public void onAdSuccess(ArrayList<BookStoreAdItem> arrayList) {
        AppMethodBeat.i(19906);
        // A null or empty list leaves any ads the adapter already has.
        if (arrayList != null && arrayList.size() > 0) {
            mAdapter.setAds(arrayList);
        }
        AppMethodBeat.o(19906);
    }

    @Override
    public void onAnimationCancel(Animator angl) {
        animating = false;
    }

    @Override
    public void onAnimationEnd(Animator angl) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator angl) {
    }

    @Override
    public void onAnimationStart(Animator angl) {
        animating = true;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(19957);
        if (v.getId() == R.id.layoutBottom) {
            // The bottom button first runs the safe-phone bind check, and onBindResult continues
            // only when it succeeds.
            QDSafeBindUtils.checkSafePhoneBind(this, (state, result) -> onBindResult(state, result));
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(19957);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19785);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_luckypacket_square);
        // Paired with the unregister in onDestroy.
        BusHolder.getBus().register(this);
        setTitleView();
        findViews();
        setAdapter();
        addListener();
        // Runs last in the setup steps because requestList needs the list view, the adapter and
        // the presenter created above.
        checkTeenagerMode();
        configLayoutData(new int[]{R.id.layoutBottom}, new SingleTrackerItem());
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(19785);
    }

    @Override
    public void onDataSuccess(List<HongBaoSquareItem> result) {
        AppMethodBeat.i(19898);
        // A top request with 20 items clears the list and then adds them; a load-more with 20
        // items appends them to the existing list.
        if (result != null && result.size() > 0) {
            if (refresh) {
                this.mRefreshRecyclerView.setRefreshing(false);
                this.squareLists.clear();
            }
            squareLists.addAll(result);
        }
        // Load-more is marked complete when ValueUtil.isZero accepts the page size (null counts as
        // 0) or the list has reached 100 items, for example after five pages of 20.
        if (ValueUtil.isZero(result != null ? result.size() : 0) || squareLists.size() >= 100) {
            mRefreshRecyclerView.setLoadMoreComplete(true);
        }
        if (mAdapter != null) {
            // Runs after each merge, so an item repeated on a later page is dropped and its first
            // copy is kept.
            squareLists = removeDuplicate(squareLists);
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(19898);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(20085);
        //解绑presenter
        if (this.mPresenter != null) {
            this.mPresenter.detachView();
            this.mPresenter = null;
        }
        if (this.mAdapter != null) {
            mAdapter.recycle();
        }
        //取消动画
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        BusHolder.getBus().unregister(this);
        super.onDestroy();
        AppMethodBeat.o(20085);
    }

    @Override
    public void onEmpty() {
        // Stops refreshing and closes load-more, so no further pages are requested.
        AppMethodBeat.i(19948);
        this.mRefreshRecyclerView.setRefreshing(false);
        this.mRefreshRecyclerView.setIsEmpty(false);
        mRefreshRecyclerView.setLoadMoreComplete(true);
        mAdapter.notifyDataSetChanged();
        AppMethodBeat.o(19948);
    }

    @Override
    public void onEntrySuccess(HongBaoSquareHourEntryItem item) {
        AppMethodBeat.i(19928);
        mAdapter.setHongBaoSquareHourEntryItem(item);
        mShowHourEntry = (item != null);
        AppMethodBeat.o(19928);
    }

    @Override
    public void onError(String msg) {
        AppMethodBeat.i(19937);
        // Sets the error message only when the error view is not already on screen.
        if (!mRefreshRecyclerView.isErrorViewShowing()) {
            mRefreshRecyclerView.setLoadingError(msg);
        }
        AppMethodBeat.o(19937);
    }

    @Subscribe
    public void onRedPocketSendSuccess(ChapterHolder finishEvent) {
        AppMethodBeat.i(20072);
        if (finishEvent == null) {
            AppMethodBeat.o(20072);
            return;
        }
        // Acts only on type-1 events with exactly six params addressed to this activity. data[0]
        // to data[2] must be Strings and data[3] and data[4] Longs, or the casts throw.
        if (finishEvent.getType() == 1) {
            Object[] data = finishEvent.getParams();
            if (data != null && data.length == 6 && ((String) data[5]).equals("HongBaoSquareActivity")) {
                new TipDialogHelper().showConfirmDialog(this, (String) data[0],
                        (String) data[1], (String) data[2], (Long) data[3], (Long) data[4]);
            }
        }
        AppMethodBeat.o(20072);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(19962);
        // Reloads from page 1, then resets animating so the button always slides back in over 200
        // ms.
        requestList(true, false);
        animating = false;
        animateIn(mLayoutBottom);
        AppMethodBeat.o(19962);
    }

    @Override
    public void onSkinChange() {
        AppMethodBeat.i(20090);
        super.onSkinChange();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(20090);
    }

    @Override
    public void onVideoRewardSuccess(HongBaoRewardVideo hongBaoRewardVideo) {
        AppMethodBeat.i(19917);
        if (hongBaoRewardVideo != null) {
            // The reward ad is shown automatically only when videoEnable is 1 and Wi-Fi is
            // available, and the adapter gets the entity in every case, null included.
            if (hongBaoRewardVideo.getVideoEnable() == 1) {
                if (NetworkUtils2.isWifiAvailable()) {
                    GDTHelper.showRewardAd(this, "YOUR_GDT_APP_ID", "YOUR_GDT_REWARD_POS_ID");
                }
            }
        }
        mAdapter.setRewardVideo(hongBaoRewardVideo);
        AppMethodBeat.o(19917);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public List<HongBaoSquareItem> removeDuplicate(List<HongBaoSquareItem> beans) {
        AppMethodBeat.i(19998);
        // Keeps the first item for each hongbaoId. j runs from the end so a removal never shifts
        // an index still to be checked: ids [5,7,5,9,7] become [5,7,9,7] at i=0 and [5,7,9] at
        // i=1. The list passed in is changed and returned.
        for (int i = 0; i < beans.size() - 1; i++) {
            for (int j = beans.size() - 1; j > i; j--) {
                if (beans.get(j).getHongbaoId() == beans.get(i).getHongbaoId()) {
                    beans.remove(j);
                }
            }
        }
        AppMethodBeat.o(19998);
        return beans;
    }

    public void requestList(boolean isTop, boolean requestLoading) {
        AppMethodBeat.i(19880);

        // Cleared even when the network check fails, so a retry does not show the full loading
        // view.
        isFirst = false;

        // Without a network the error is shown and mPageNum and refresh are left unchanged.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(19880);
            return;
        }
        // A top request resets to page 1 and reopens load-more, while any other request moves on
        // to the next page.
        if (isTop) {
            mPageNum = 1;
            mRefreshRecyclerView.setLoadMoreComplete(false);
        } else {
            mPageNum += 1;
        }

        if (requestLoading) {
            this.mRefreshRecyclerView.showLoading();
        }
        refresh = isTop;
        if (mPresenter != null) {
            // Asks for 20 items. The cursor is 0 for a top request and otherwise the last item's
            // hongbaoId, so load-more needs a non-empty list.
            mPresenter.getLuckyList(mPageNum, 20, isTop ? 0 : squareLists.get(squareLists.size() - 1).getHongbaoId());
        }
        AppMethodBeat.o(19880);
    }

    /**
     * A null presenter is ignored and the current one is kept.
     */
    public void setPresenter(LuckyListPresenter presenter) {
        if (presenter != null) {
            this.mPresenter = presenter;
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            AppMethodBeat.i(19282);
            // Idle brings the button in and dragging slides it out; settling leaves it where it
            // is.
            switch (state) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    animateIn(mLayoutBottom);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    animateOut(mLayoutBottom);
                    break;
            }
            AppMethodBeat.o(19282);
        }
    }

    private void showRewardAmountTip(Dialog parentDialog, ServerResponse<VerifyRiskWrapper> response, View v) {
        AppMethodBeat.i(20186);
        // Closes the reward dialog first, then builds the title by placing the first reward's
        // amount between two strings; showRewardDialog has already made sure rewards is not empty.
        parentDialog.dismiss();
        String title = getString(R.string.as6) + response.data.getRewards().get(0).getAmount() + getString(R.string.ad6);
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(0);
        builder.setOkText(getString(R.string.c9y));
        builder.setTitle(title);
        builder.setIconRes(R.drawable.aes);
        builder.setOkListener((dialog, which) -> {
            AppMethodBeat.i(20190);
            dialog.dismiss();
            AppMethodBeat.o(20190);
        });
        builder.create(false).show();
        AppClickTracker.trackView(v);
        AppMethodBeat.o(20186);
    }
}
