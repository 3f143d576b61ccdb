/*
 * Shows the investment detail screen for one book, whose id comes from the "bookId" intent extra.
 * loadData sends the detail request off the main thread, and requestBookDetail parses the reply
 * into mEntry. refreshViews then redraws the header, the three-step panel, the milestone list, the
 * bottom action bar and the bet entry from that entry. Taps are routed through onClick. The invest
 * and invest-again requests can come back with a verification challenge, which UniversalVerify
 * shows before the request is sent again. Every outcome that changes state ends in loadData, so
 * mEntry is the single state that all refresh methods and click handlers read, and it stays null
 * until the first successful load.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.layout.smartrefresh.SmartRefreshLayout;
import com.layout.smartrefresh.api.RefreshLayout;
import com.layout.smartrefresh.constant.SpinnerStyle;
import com.qd.ui.component.helper.StatusBarUtil;
import com.qd.ui.component.listener.AppBarStateChangeListener;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUICollapsingToolBarLayout;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.banner.QDUIScrollBanner;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.impression.PagerScrollListener;
import com.jaltelio.QDReader.component.api.ListApi;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.universalverify.UniversalVerify;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.receiver.ChargeReceiver;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.newbook.BookMileStone;
import com.jaltelio.QDReader.repository.entity.newbook.GearConfig;
import com.jaltelio.QDReader.repository.entity.newbook.NewBookInvestDetailEntry;
import com.jaltelio.QDReader.repository.entity.newbook.SimpleUserItem;
import com.jaltelio.QDReader.repository.entity.newbook.VerifyRiskEntry;
import com.jaltelio.QDReader.ui.dialog.NewBookInvestAgainConfigDialog;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.view.ErrorLoadingView;
import com.jaltelio.QDReader.ui.widget.QDRefreshHeader;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.richtext.RichTextUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;
import app.skin.SkinManager3;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * 新书投资详情
 */
public class NewBookInvestDetailActivity extends BaseActivity implements View.OnClickListener, ChargeReceiver.OnChargeCompleteListener
{
    /**
     * Used twice: to derive the read-time threshold below, and as the number of minutes shown in
     * the "read first" bottom prompt, so the threshold and the text stay in step.
     */
    public static final int DAILY_READ_TIME_MINUTES = 10;
    /**
     * 10 minutes × 60 = 600, compared against mEntry.TodayReadTime in refreshBottomInfo; a value
     * below 600 shows the read prompt instead of the invest button.
     */
    private long SHOW_NEWBOOK_INVEST_READTIME_SECONDS = DAILY_READ_TIME_MINUTES * 60;//最小多长时间阅读才能投资
    /**
     * Read from the intent in onCreate with a default of 0; onBookNameClick only navigates when it
     * is positive, and every request and tracker item reuses it.
     */
    private long bookId;
    private TextView tvInvitationAction;
    private RecyclerView rvBookMileStone;
    /**
     * The same list instance is handed to the milestone adapter in onCreate, so
     * refreshBookMileStoneInfo clears and refills it in place rather than replacing it.
     */
    private List<BookMileStone> mBookMileStoneList = new ArrayList<>();
    /**
     * Latest successfully parsed detail; replaced only when a response has code 0 and left
     * unchanged on errors, so views keep showing the last good data.
     */
    private NewBookInvestDetailEntry mEntry;
    /**
     * Pull distance of the refresh header scaled down by 1.5, added to originalHeight to stretch
     * the app bar while dragging.
     */
    private float mOffset;
    /**
     * Base height of the app bar in pixels; set to one dimension in onCreate and switched by
     * refreshHeaderInfo depending on whether the update tip is visible.
     */
    private int originalHeight;
    private ErrorLoadingView mQDCommonLoadingView;
    /**
     * Created once, lazily, by initImpressScrollListener and reused for every banner rebuild.
     */
    private PagerScrollListener mImpressionScrollerListener;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private QDUITopBar mToolbar;
    private ImageView mIvBack;
    private QDUICollapsingToolBarLayout mCollapsingToolbarLayout;
    private TextView mCenterTitleTV;
    private AppBarLayout mAppbarLayout;
    private TextView tvName;
    private View llBookNoUpdateTip;
    private TextView tvBookNoUpdateTipText;
    private AppCompatImageView ivNewBookCollection;
    private View llStatus;
    private ImageView ivStatusIcon;
    private TextView tvStatusText;
    private View topView;
    /**
     * Set when the user is sent to the reader to meet the read-time rule; onResume reloads once
     * and clears it.
     */
    private boolean isGotoReader;
    private QDUIScrollBanner mQDScrollBanner;
    private TextView tvInvestCount;
    /**
     * Returned by the pay receiver registration in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver rechargeReceiver;
    /**
     * Holds the most recently opened invest-again dialog so onReceiveComplete can reinitialize it
     * after a recharge.
     */
    private NewBookInvestAgainConfigDialog mBuyConfigDialog;
    /**
     * One verifier for the whole activity: initialized in onCreate, told about configuration
     * changes, and disposed in onDestroy.
     */
    private UniversalVerify universalVerify = new UniversalVerify();

    /**
     * Closes the screen first, then reports the click to the tracker.
     */
    private void onBackClick(View v) {
        finish();
        AppClickTracker.trackView(v);
    }

    /**
     * With a missing extra bookId is 0 and nothing opens, but the click is still tracked.
     */
    private void onBookNameClick(View v) {
        // 跳转到这本书的书籍详情页
        if (bookId > 0) {
            QDBookDetailActivity.start(this,bookId);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * The user shown comes from mEntry.UserInvestAgainList at the given position, so the list must
     * be the same one passed to the banner's execute call; a null element leaves the row unbound.
     */
    private void bindInvestAgainItem(View rootView, Object item, int position){
        ImageView ivUserIcon = rootView.findViewById(R.id.ivUserIcon);
        TextView tvUserName = rootView.findViewById(R.id.tvUserName);
        TextView tvLabel = rootView.findViewById(R.id.tvLabel);
        SimpleUserItem simpleUserItem = mEntry.UserInvestAgainList.get(position);
        if(simpleUserItem!=null){
            // The same drawable serves as placeholder and as error image, so a failed head-icon
            // load still shows a round default.
            YWImageLoader.loadCircleCrop(ivUserIcon,simpleUserItem.HeadIcon,R.drawable.alv,R.drawable.alv);
            tvUserName.setText(simpleUserItem.UserName);
            // Formats the user's coin count into a string resource.
            tvLabel.setText(getString(R.string.cy9, simpleUserItem.CoinNum));
        }
    }

    /**
     * 配置布局事件
     */
    private void configLayouts() {
        // Both calls carry a tracker item keyed by the book id as text; the second pairs it with
        // the five share and bottom-bar view ids listed.
        configRightButton(new SingleTrackerItem(String.valueOf(bookId)));
        configLayoutData(new int[]{
                R.id.tvInvitationAction,
                R.id.tvBottomNoLoginInvest,
                R.id.tvBottomNoReadInvest,
                R.id.llBottomInvest,
                R.id.llBottomInvestAgain
        }, new SingleTrackerItem(String.valueOf(bookId)));
    }

    /**
     * First attempt of a plain invest, sent with empty verification fields and a ban id of 0.
     * onNext is overridden to branch on the response code itself, so the empty success handler
     * does no work here.
     */
    private void doInvest(long bookId) {
        RetrofitManager.getNewBookService().doInvestBookWithRisk(bookId, "", 0, "", "", "", "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new QDBaseObserver<VerifyRiskEntry>() {
                    @Override
                    protected void onHandleSuccess(VerifyRiskEntry riskEntry) {

                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String message) {
                        return super.onHandleError(errorCode, message);
                    }

                    @Override
                    public void onNext(ServerResponse<VerifyRiskEntry> response) {
                        // Code 0 means the invest went through; reloading redraws the bottom bar
                        // and counters from fresh data.
                        if(response.code == 0){
                            loadData();
                        } else if (response.code == 2 || response.code == 3){
                            VerifyRiskEntry verifyRiskEntry = response.getData();
                            if (verifyRiskEntry != null) {
                                // The first callback returns null and does nothing; the second
                                // receives the five verification results and resends the invest
                                // through doInvestAfterRisk.
                                universalVerify.showVerify(verifyRiskEntry,
                                        () -> {
                                            return null;
                                        },
                                        (picSig, picSign, ticket, randStr, sig) -> {
                                            // The retry reuses the same bookId plus the
                                            // challenge's session key and ban id, so the server
                                            // can match it to the first attempt.
                                            doInvestAfterRisk(bookId,
                                                    verifyRiskEntry.getSessionKey(),
                                                    verifyRiskEntry.getBanId(),
                                                    picSig,
                                                    picSign,
                                                    ticket,
                                                    randStr,
                                                    sig);
                                            return null;
                                        });
                            } else {
                                // A challenge code without challenge data cannot be verified, so
                                // the message is shown and the page is reloaded instead.
                                QDToast.show(NewBookInvestDetailActivity.this, response.message, false);
                                loadData();
                            }
                        } else {
                            // Any other code only shows the server message and does not reload.
                            QDToast.show(NewBookInvestDetailActivity.this, response.message, true);
                        }
                    }
                });
    }

    /**
     * Second attempt after verification, sent with the challenge values; success and error both
     * end in loadData, and an error first shows its message.
     */
    private void doInvestAfterRisk(long bookId, String sessionKey, int banId, String pictureSig, String picSign, String ticket, String randStr, String sig) {
        RetrofitManager.getNewBookService().doInvestBookWithRisk(bookId, sessionKey, banId, pictureSig, picSign, ticket, randStr, sig)
                .subscribe(new QDBaseObserver<VerifyRiskEntry>() {
                    @Override
                    protected void onHandleSuccess(VerifyRiskEntry riskEntry) {
                        loadData();
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String message) {
                        QDToast.show(NewBookInvestDetailActivity.this, message, false);
                        loadData();
                        return true;
                    }
                });
    }

    /**
     * Same flow as doInvest for buying more with the coin amount of the chosen gear; a code 0
     * reply also shows the server message before reloading.
     */
    private void doInvestAgain(GearConfig gearConfig) {
        RetrofitManager.getNewBookService().buyInvestAgainWithRisk(bookId, gearConfig.getCoinNum(), "", 0, "", "", "", "", "")
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new QDBaseObserver<VerifyRiskEntry>() {
                    @Override
                    protected void onHandleSuccess(VerifyRiskEntry riskEntry) {
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String message) {
                        return super.onHandleError(errorCode, message);
                    }

                    @Override
                    public void onNext(ServerResponse<VerifyRiskEntry> response) {
                        if (response.code == 0) {
                            QDToast.show(NewBookInvestDetailActivity.this, response.message, true);
                            loadData();
                        } else if (response.code == 2 || response.code == 3) {
                            VerifyRiskEntry verifyRiskEntry = response.getData();
                            if (verifyRiskEntry != null) {
                                universalVerify.showVerify(verifyRiskEntry,
                                        () -> {
                                            return null;
                                        },
                                        (picSig, picSign, ticket, randStr, sig) -> {
                                            // The amount is read again from the same gearConfig,
                                            // so the verified retry buys the same gear as the
                                            // first attempt.
                                            doInvestAgainAfterRisk(bookId,
                                                    gearConfig.getCoinNum(),
                                                    verifyRiskEntry.getSessionKey(),
                                                    verifyRiskEntry.getBanId(),
                                                    picSig,
                                                    picSign,
                                                    ticket,
                                                    randStr,
                                                    sig);
                                            return null;
                                        });
                            } else {
                                QDToast.show(NewBookInvestDetailActivity.this, response.message, false);
                                loadData();
                            }
                        } else {
                            QDToast.show(NewBookInvestDetailActivity.this, response.message, true);
                        }
                    }
                });
    }

    /**
     * Verified retry of the invest-again purchase; the overload that receives code and message is
     * used so the server's success text can be shown before reloading.
     */
    private void doInvestAgainAfterRisk(long bookId, long amount, String sessionKey, int banId, String pictureSig, String picSign, String ticket, String randStr, String sig) {
        RetrofitManager.getNewBookService().buyInvestAgainWithRisk(bookId, amount, sessionKey, banId, pictureSig, picSign, ticket, randStr, sig)
                .subscribe(new QDBaseObserver<VerifyRiskEntry>() {
                    @Override
                    protected void onHandleSuccess(VerifyRiskEntry riskEntry) {
                    }

                    @Override
                    protected void onHandleSuccess(VerifyRiskEntry result, int code, String message) {
                        QDToast.show(NewBookInvestDetailActivity.this, message, true);
                        loadData();
                    }

                    @Override
                    protected boolean onHandleError(int errorCode, String message) {
                        QDToast.show(NewBookInvestDetailActivity.this, message, false);
                        loadData();
                        return true;
                    }
                });
    }


    /**
     * Called on every header refresh; the null check keeps one listener bound to the banner's page
     * view, and pages reported as shown are forwarded to configImpressionAd.
     */
    private void initImpressScrollListener() {
        if(mImpressionScrollerListener == null){
            mImpressionScrollerListener = new PagerScrollListener(mQDScrollBanner.getPageView(), shown -> configImpressionAd(shown), null);
        }
    }

    /**
     * Single entry for every reload (pull, login, return from the reader, invest results, error
     * retry); the request runs on the IO pool rather than the main thread.
     */
    private void loadData() {
        ThreadPools.getIoPool().submit(()-> requestBookDetail());
    }

    /**
     * BetEntranceFlag 1 shows the bet entry; any other value hides it. Nothing is done while
     * mEntry is null.
     */
    private void refreshBetEnterInfo(){
        if(mEntry!=null){
            View ivBetEnter = findViewById(R.id.ivBetEnter);
            ivBetEnter.setVisibility(mEntry.BetEntranceFlag == 1 ? View.VISIBLE : View.GONE);
            ivBetEnter.setOnClickListener(this);
        }
    }

    /**
     * Clears the list even when mEntry is null, so the milestone list is empty rather than stale
     * until data arrives.
     */
    private void refreshBookMileStoneInfo() {
        mBookMileStoneList.clear();
        if (mEntry != null) {
            if (mEntry.MileStoneList != null && mEntry.MileStoneList.size() > 0) {
                mBookMileStoneList.addAll(mEntry.MileStoneList);
            }
        }

        // Needed because the backing list was changed in place; the adapter is not told otherwise.
        rvBookMileStone.getAdapter().notifyDataSetChanged();
        findViewById(R.id.tvClauseLabel).setOnClickListener(this);
        findViewById(R.id.ivClauseIcon).setOnClickListener(this);
    }

    /**
     * @param wantShowStep 要展示的阶段（1-3）
     */
    private void refreshBookStepInfo(int wantShowStep) {
        // Only steps 1 to 3 are valid: the three status arrays below are indexed with wantShowStep
        // - 1. refreshViews clamps its value and onClick passes literals. The arrow, description,
        // amount label and the three icons are redrawn for the chosen step without touching the
        // rest of the page.
        if (mEntry != null) {
            final int bookInvestStatus = mEntry.BookInvestStatus;
            final int bookLevel = mEntry.BookLevel;
            final int userInvestStatus = mEntry.UserInvestStatus;

            ImageView ivArrow = findViewById(R.id.ivArrow);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivArrow.getLayoutParams();
            // Tying both start and end to the same step label centres the arrow under it, e.g.
            // step 2 puts the arrow under tvStep2.
            if (wantShowStep == 1) {
                lp.startToStart = R.id.tvStep1;
                lp.endToEnd = R.id.tvStep1;
            } else if (wantShowStep == 2) {
                lp.startToStart = R.id.tvStep2;
                lp.endToEnd = R.id.tvStep2;
            } else if (wantShowStep == 3) {
                lp.startToStart = R.id.tvStep3;
                lp.endToEnd = R.id.tvStep3;
            }
            // Setting the params again is what makes the changed constraints take effect.
            ivArrow.setLayoutParams(lp);

            ImageView ivStep1 = findViewById(R.id.ivStep1);
            ImageView ivStep2 = findViewById(R.id.ivStep2);
            ImageView ivStep3 = findViewById(R.id.ivStep3);

            TextView tvStepDesc = findViewById(R.id.tvStepDesc);

            ProgressBar pbInvestProgress = findViewById(R.id.pbInvestProgress);
            TextView tvAmountLabel = findViewById(R.id.tvAmountLabel);

            TextView tvPercent = findViewById(R.id.tvPercent);

            TextView tvInvestEarlyLabel = findViewById(R.id.tvInvestEarlyLabel);

            String levelTitle = mEntry.LevelTitle;
            // Only null hides the label; any non-null title, even blank, is shown.
            if (levelTitle == null) {
                tvInvestEarlyLabel.setVisibility(View.GONE);
            } else {
                tvInvestEarlyLabel.setText(levelTitle);
                tvInvestEarlyLabel.setVisibility(View.VISIBLE);
            }
            // Reset on every call because the failed branches below switch to another color;
            // without it that color would carry over when another step is picked.
            tvAmountLabel.setTextColor(getResColor(R.color.u3));

            if (wantShowStep == 1) {
                pbInvestProgress.setVisibility(View.VISIBLE);
                // With NeedCount 100 and InvestCount 30 the bar is 30% full and the text below
                // reads "30/100".
                pbInvestProgress.setMax(mEntry.NeedCount);
                pbInvestProgress.setProgress(mEntry.InvestCount);

                tvPercent.setVisibility(View.VISIBLE);
                tvPercent.setText("" + mEntry.InvestCount + "/" + mEntry.NeedCount);

                // A blank server title falls back to a resource formatted with NeedCount; steps 2
                // and 3 share one fallback text.
                if(StringUtils2.isBlank(mEntry.Level1AmountTitle)){
                    tvStepDesc.setText(getString(R.string.u8, "" + mEntry.NeedCount));
                } else {
                    tvStepDesc.setText(mEntry.Level1AmountTitle);
                }
            } else if (wantShowStep == 2) {
                pbInvestProgress.setVisibility(View.GONE);
                tvPercent.setVisibility(View.GONE);

                if(StringUtils2.isBlank(mEntry.Level2AmountTitle)){
                    tvStepDesc.setText(getString(R.string.u9));
                } else {
                    tvStepDesc.setText(mEntry.Level2AmountTitle);
                }

            } else if (wantShowStep == 3) {
                pbInvestProgress.setVisibility(View.GONE);
                tvPercent.setVisibility(View.GONE);

                if(StringUtils2.isBlank(mEntry.Level3AmountTitle)){
                    tvStepDesc.setText(getString(R.string.u9));
                } else {
                    tvStepDesc.setText(mEntry.Level3AmountTitle);
                }

            }

            // Picks the level amount for the chosen step; it is only used when no server label
            // overrides the text.
            int amount = 0;
            if (wantShowStep == 1) {
                amount = mEntry.Level1Amount;
            } else if (wantShowStep == 2) {
                amount = mEntry.Level2Amount;
            } else if (wantShowStep == 3) {
                amount = mEntry.Level3Amount;
            }
            // Despite its name this holds the three milestone statuses; -1 gets the same label,
            // color and icons as the failed-book branch.
            final int costAmounts[] = {mEntry.MileStone1Status, mEntry.MileStone2Status, mEntry.MileStone3Status};
            final String investAmountTitles[] = {mEntry.Level1AmountLabel, mEntry.Level2AmountLabel, mEntry.Level3AmountLabel};
            final int costStatus[] = {mEntry.Level1Status, mEntry.Level2Status, mEntry.Level3Status};

            // Order of checks: milestone status -1 first, then a step already reached (bookLevel
            // at least the step), then the not-yet-reached cases.
            if(costAmounts[wantShowStep - 1] == -1) {
                tvAmountLabel.setTextColor(getResColor(R.color.zm));
                tvAmountLabel.setText(getString(R.string.a4o));
            } else if (bookLevel >= wantShowStep) {
                int status = costStatus[wantShowStep - 1];
                if (status == 1) {
                    if(StringUtils2.isBlank(investAmountTitles[wantShowStep - 1])) {
                        tvAmountLabel.setText(getString(R.string.c8x, "" + amount));
                    }else{
                        tvAmountLabel.setText(investAmountTitles[wantShowStep - 1]);
                    }
                } else {
                    tvAmountLabel.setText(getString(R.string.biu));
                }
            } else {
                // Not reached and the whole book failed: same text and color as a -1 milestone.
                if (bookInvestStatus == 3) {//失败
                    tvAmountLabel.setTextColor(getResColor(R.color.zm));
                    tvAmountLabel.setText(getString(R.string.a4o));
                } else {
                    // Still open: step 1 uses a different default template from steps 2 and 3,
                    // both formatted with the level amount.
                    if(StringUtils2.isBlank(investAmountTitles[wantShowStep - 1])){
                        if (wantShowStep == 1) {
                            tvAmountLabel.setText(getString(R.string.b4y, "" + amount));
                        } else {
                            tvAmountLabel.setText(getString(R.string.d4c, "" + amount));
                        }
                    }else{
                        tvAmountLabel.setText(investAmountTitles[wantShowStep - 1]);
                    }

                }
            }

            //设置各阶段图标并增加点击监听
            ImageView[] iconImageViews = {ivStep1, ivStep2, ivStep3};
            // These two arrays and iconImageViews are parallel: index 0 to 2 stands for steps 1 to
            // 3.
            int[] clickedIconResIds = {R.drawable.vector_xiaotouming_shixin,
                    R.drawable.vector_xiaoka_shixin,
                    R.drawable.vector_daka_shixin};
            int[] normalIconResIds = {R.drawable.vector_xiaotouming,
                    R.drawable.vector_xiaoka,
                    R.drawable.vector_daka};
            // Each icon follows the same priority as the label, and the selected step gets the
            // filled variant. With bookLevel 1 and step 2 chosen on a running book: icon 1 normal
            // (reached), icon 2 filled, icon 3 normal.
            for (int index = 0; index < iconImageViews.length; index++) {
                ImageView iconImageView = iconImageViews[index];
                //步骤达成前后的icon区别
                if(costAmounts[index] == -1) {
                    if(wantShowStep == index + 1){
                        iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.vector_weiwancheng_shixin));
                    }else {
                        iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.vector_weiwancheng));
                    }
                } else if (bookLevel >= index + 1) {
                    if(wantShowStep == index + 1){
                        iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.vector_wancheng_shixin));
                    }else {
                        iconImageView.setImageDrawable(getResources().getDrawable(normalIconResIds[index]));
                    }
                } else {
                    //是否已经失败
                    if (bookInvestStatus == 3) {//失败
                        if(wantShowStep == index + 1){
                            iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.vector_weiwancheng_shixin));
                        }else {
                            iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.vector_weiwancheng));
                        }
                    } else {
                        if(wantShowStep == index + 1){
                            iconImageView.setImageDrawable(getResources().getDrawable(clickedIconResIds[index]));
                        }else {
                            iconImageView.setImageDrawable(getResources().getDrawable(normalIconResIds[index]));
                        }
                    }
                }
            }
            // Both icons and labels route through onClick to this method with their step number,
            // so a tap only redraws this panel.
            ivStep1.setOnClickListener(this);
            ivStep2.setOnClickListener(this);
            ivStep3.setOnClickListener(this);
            findViewById(R.id.tvStep1).setOnClickListener(this);
            findViewById(R.id.tvStep2).setOnClickListener(this);
            findViewById(R.id.tvStep3).setOnClickListener(this);
        }
    }

    /**
     * Starts by hiding the main bottom widgets and re-enabling the buttons, then shows one state:
     * login prompt, read prompt, invest button, or the already-invested row with invest-again.
     */
    private void refreshBottomInfo() {
        TextView tvTip = findViewById(R.id.llBottomInvestTip);
        View llInvest = findViewById(R.id.llBottomInvest);
        TextView tvInvestChance = findViewById(R.id.tvInvestChance);
        TextView tvBottomNoLoginInvest = findViewById(R.id.tvBottomNoLoginInvest);
        TextView tvBottomNoReadInvest = findViewById(R.id.tvBottomNoReadInvest);
        View llBottomHasInvest = findViewById(R.id.llBottomHasInvest);
        TextView tvBottomHasInvest = findViewById(R.id.tvBottomHasInvest);
        View llBottomInvestAgain = findViewById(R.id.llBottomInvestAgain);
        TextView tvInvestAgainNum = findViewById(R.id.tvBottomInvestAgainNum);
        tvInvestAgainNum.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        llInvest.setVisibility(View.GONE);
        llInvest.setEnabled(true);
        tvInvestChance.setVisibility(View.GONE);
        tvBottomNoLoginInvest.setVisibility(View.GONE);
        tvBottomNoReadInvest.setVisibility(View.GONE);
        llBottomHasInvest.setVisibility(View.GONE);
        setViewEnable(tvBottomNoLoginInvest,true);
        setViewEnable(llInvest,true);
        setViewEnable(tvBottomNoReadInvest,true);
        // Logged-out users always get the login prompt and the method returns, even before any
        // data has loaded.
        if(!isLogin()){
            tvBottomNoLoginInvest.setVisibility(View.VISIBLE);
            tvBottomNoLoginInvest.setText(getString(R.string.acn));
            tvBottomNoLoginInvest.setOnClickListener(this);
            return;
        }
        if (mEntry != null) {
            final int bookInvestStatus = mEntry.BookInvestStatus;
            final int userInvestStatus = mEntry.UserInvestStatus;

            if(!isLogin()){
                tvBottomNoLoginInvest.setVisibility(View.VISIBLE);
                tvBottomNoLoginInvest.setText(getString(R.string.acn));
                tvBottomNoLoginInvest.setOnClickListener(this);
            } else if (userInvestStatus == 0) {
                // For example, a TodayReadTime of 300 is below 600, so the read prompt with "10"
                // minutes is shown; 600 or more shows the invest button with RestCount chances.
                if((long)mEntry.TodayReadTime < SHOW_NEWBOOK_INVEST_READTIME_SECONDS){
                    tvBottomNoReadInvest.setVisibility(View.VISIBLE);
                    tvBottomNoReadInvest.setText(getString(R.string.yc, "" + DAILY_READ_TIME_MINUTES));
                    tvBottomNoReadInvest.setOnClickListener(this);
                }else{
                    llInvest.setVisibility(View.VISIBLE);
                    tvInvestChance.setVisibility(View.VISIBLE);
                    tvInvestChance.setText(getString(R.string.c0z, "" + mEntry.RestCount));
                    llInvest.setOnClickListener(this);
                }
            } else {
                // Any userInvestStatus other than 0 counts as invested: the amount is shown and
                // the invest-again button is wired.
                llBottomHasInvest.setVisibility(View.VISIBLE);
                tvBottomHasInvest.setText(getString(R.string.deq,""+mEntry.Amount));
                // The extra invest-again count only appears when it is positive.
                if(mEntry.InvestAgainAmount > 0){
                    tvInvestAgainNum.setVisibility(View.VISIBLE);
                    tvInvestAgainNum.setText(getString(R.string.b76,""+mEntry.InvestAgainAmount));
                }
                llBottomInvestAgain.setOnClickListener(this);
            }
            // Book status 2 or 3 ends investing: a tip is shown and all action buttons are dimmed
            // and disabled, whichever one is visible.
            if (bookInvestStatus == 2) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.b02));
                setViewEnable(tvBottomNoLoginInvest,false);
                setViewEnable(llInvest,false);
                setViewEnable(tvBottomNoReadInvest,false);
                setViewEnable(llBottomInvestAgain,false);
            } else if (bookInvestStatus == 3) {

                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(getString(R.string.b01));
                setViewEnable(tvBottomNoLoginInvest,false);
                setViewEnable(llInvest,false);
                setViewEnable(tvBottomNoReadInvest,false);
                setViewEnable(llBottomInvestAgain,false);
            }else{
                // While the book is still open, zero remaining chances disable only the invest
                // button.
                if(mEntry.RestCount == 0){
                    setViewEnable(llInvest,false);
                }else {
                    setViewEnable(tvBottomNoLoginInvest,true);
                    setViewEnable(llInvest,true);
                    setViewEnable(tvBottomNoReadInvest,true);
                    setViewEnable(llBottomInvestAgain,true);
                }
            }
        }
    }

    /**
     * Writes the book name into both the large title and the collapsed toolbar title, so the name
     * appears in either app bar state.
     */
    private void refreshHeaderInfo() {
        if (mEntry != null) {
            String bookName = getResources().getString(R.string.cx1, mEntry.BookName);
            tvName.setText(bookName);
            mCenterTitleTV.setText(bookName);

            int endHeight = getResources().getDimensionPixelOffset(R.dimen.jj);

            // A blank WareDesc hides the update tip and keeps the shorter default height; a
            // non-blank one shows the tip and switches to the taller dimension.
            if (StringUtils2.isBlank(mEntry.WareDesc)) {
                llBookNoUpdateTip.setVisibility(View.GONE);
            } else {
                llBookNoUpdateTip.setVisibility(View.VISIBLE);
                tvBookNoUpdateTipText.setText(mEntry.WareDesc);
                llBookNoUpdateTip.setOnClickListener(this);
                endHeight = getResources().getDimensionPixelOffset(R.dimen.k6);
            }
            // The app bar is resized only when the target height changes; originalHeight is also
            // the base that pull-to-refresh stretches from.
            if(originalHeight != endHeight){
                originalHeight = endHeight;
                mAppbarLayout.getLayoutParams().height =  originalHeight;
                mAppbarLayout.requestLayout();
            }

            // The result badge shows only for a user who invested (status 1) on a book that ended
            // as 2 or 3; every other case hides it.
            if (mEntry.UserInvestStatus == 1) {
                int bookInvestStatus = mEntry.BookInvestStatus;

                if (bookInvestStatus == 2) {//成功
                    llStatus.setVisibility(View.VISIBLE);
                    llStatus.setBackground(getResources().getDrawable(R.drawable.r1));
                    ivStatusIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_biaoqing_weixiao, R.color.pk));
                    tvStatusText.setText(getString(R.string.des));
                } else if (bookInvestStatus == 3) {//失败
                    llStatus.setVisibility(View.VISIBLE);
                    llStatus.setBackground(getResources().getDrawable(R.drawable.qy));
                    ivStatusIcon.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_biaoqing_jusang, R.color.pk));
                    tvStatusText.setText(getString(R.string.det));
                } else {
                    llStatus.setVisibility(View.GONE);
                }
            } else {
                llStatus.setVisibility(View.GONE);
            }
            tvInvestCount.setVisibility(View.VISIBLE);
            // Both counts go through NumberFormatter.formatChinese before being formatted into the
            // string.
            tvInvestCount.setText(getString(R.string.cwt, NumberFormatter.formatChinese(mEntry.InvestCount),NumberFormatter.formatChinese(mEntry.InvestAgainCount)));
            // The listener must exist before it is handed to the banner below.
            initImpressScrollListener();
            if(mEntry.UserInvestAgainList!=null && mEntry.UserInvestAgainList.size()>0){
                mQDScrollBanner.setVisibility(View.VISIBLE);
                // Rebuilt on every refresh: each page inflates one item layout and is bound by
                // position through bindInvestAgainItem; banner clicks do nothing.
                mQDScrollBanner.createView((context, parent, position)->{
                    View view = LayoutInflater.from(context).inflate(R.layout.item_invest_again_scroll_item,parent,false);
                    return view;
                 }).bindView((rootView, data, position)->{
                    bindInvestAgainItem(rootView,data,position);
                }).setOnPageChangeListener(mImpressionScrollerListener)
                        .setOnClickBannerListener((view, o, position)->{})
                        .execute(mEntry.UserInvestAgainList);
            }else{
                mQDScrollBanner.setVisibility(View.GONE);
            }
            tvInvitationAction.setOnClickListener(this);
        }
    }

    /**
     * Drawing order: header, step panel, milestones, bottom bar, bet entry; nothing is drawn while
     * mEntry is null.
     */
    private void refreshViews() {
        if (this.mEntry != null) {
            refreshHeaderInfo();

            final int currentStep = mEntry.BookLevel;
            // 默认展示当前等级的下一阶段，范围为 1-3
            if (currentStep > 0) {
                // Shows the step after the current level, capped at 3: level 0 shows 1, level 1
                // shows 2, level 2 shows 3, level 3 or more stays at 3.
                int newNo = currentStep + 1;
                int choiceShowStep = newNo;
                if (choiceShowStep > 3) {
                    choiceShowStep = 3;
                }
                refreshBookStepInfo(choiceShowStep);
            } else {
                refreshBookStepInfo(1);
            }
            refreshBookMileStoneInfo();
            refreshBottomInfo();
            refreshBetEnterInfo();
        }
    }

    /**
     * Disabled views are dimmed to 40% opacity as well as made non-clickable; enabling restores
     * full opacity.
     */
    private void setViewEnable(View view, boolean enable){
        if(enable){
            view.setAlpha(1f);
            view.setEnabled(true);
        }else {
            view.setAlpha(0.4f);
            view.setEnabled(false);
        }
    }

    /**
     * Title is formatted with the gear's coin amount and expected coins; only the right button
     * gets a listener, and it sends the purchase through onInvestAgainConfirmed.
     */
    private void showInvestAgainConfirmDialog(final GearConfig gearConfig){
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setButtonType(1);
        builder.setTitle(getString(R.string.azx,gearConfig.getCoinNum(),gearConfig.getExpectCoinNum()));
        builder.setSubtitle(getString(R.string.azw));
        builder.setRightText(getString(R.string.bsm));
        builder.setRightListener((dialog, which)-> onInvestAgainConfirmed(gearConfig,dialog, which));
        builder.setLeftText(getString(R.string.btf));
        builder.setWidth(DensityUtil.dpToPx(290f));
        QDUICommonTipDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * A new dialog is made for each tap and kept in mBuyConfigDialog; choosing a gear opens the
     * confirm dialog rather than paying right away.
     */
    private void showInvestAgainDialog(){
        mBuyConfigDialog= new NewBookInvestAgainConfigDialog(this);
        mBuyConfigDialog.setBookId(bookId);
        mBuyConfigDialog.setPayAction((gearConfig)->{
            onInvestAgainPayAction(gearConfig);
            return null;
        });
        mBuyConfigDialog.show();
    }

    /**
     * The "bookId" key must match the one read in onCreate; a null context starts nothing.
     */
    public static void start(Context context, long bookId) {
        if(context!=null){
            Intent intent = new Intent(context, NewBookInvestDetailActivity.class);
            intent.putExtra("bookId", bookId);
            context.startActivity(intent);
        }
    }

    /**
     * Forwarded so an open verification view can adapt to the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        universalVerify.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set-up order: layout, book id, status bar and verifier, pay receiver, views and loading
        // view, refresh layout, toolbar, lists and listeners, then the first load and tracking
        // data.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newbook_invest_detail);

        bookId = getIntent().getLongExtra("bookId",0);

        setTransparent(true);
        StatusBarUtil.setStatusBarDarkMode(this, SkinManager3.isDefaultSkin());
        universalVerify.init(this);
        // The receiver is stored so onDestroy can unregister it; recharge results arrive in
        // onReceiveComplete.
        rechargeReceiver = QDReChargeUtil.registerPayReceiver(this, this);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        topView = findViewById(R.id.topView);
        mQDScrollBanner = findViewById(R.id.sbTopic);
        tvInvestCount = findViewById(R.id.tvInvestCount);
        llBookNoUpdateTip = findViewById(R.id.llBookNoUpdateTip);
        tvBookNoUpdateTipText = findViewById(R.id.tvBookNoUpdateTipText);
        // The loading view is titled with the name template filled with an empty book name.
        mQDCommonLoadingView = new ErrorLoadingView(this,getString(R.string.cx1,""), true);

        // Shows the loading state right away, before the first request is even sent.
        onLoadDataStart(true);

        mSwipeRefreshLayout.setEnableLoadMore(false);
        // Load-more is off and the content does not follow the header; the app bar is stretched in
        // onHeaderMoving instead.
        mSwipeRefreshLayout.setHeaderHeight(80f);
        QDRefreshHeader header = new QDRefreshHeader(this, 2);
        header.setSpinnerStyle(SpinnerStyle.Translate);
        mSwipeRefreshLayout.setRefreshHeader(header);
        mSwipeRefreshLayout.setEnableHeaderTranslationContent(false);
        mToolbar = findViewById(R.id.topBar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        mCollapsingToolbarLayout.setContentScrimColor(SkinManager2.getColorWithContext(this, R.color.aj));

        // The back and help icons start tinted with one color; the app bar listener below switches
        // their tint between the collapsed and scrolling states.
        mIvBack = mToolbar.addLeftImage(R.drawable.vector_zuojiantou, R.color.u3);
        mIvBack.setOnClickListener(v-> onBackClick(v));
        mCenterTitleTV = mToolbar.setTitle("");
        mCenterTitleTV.setTextColor(ContextCompat.getColor(this, R.color.u3));

        mRightImageView = mToolbar.addRightImageFromDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vector_yiwen, R.color.u3));
        ivNewBookCollection = mToolbar.addRightImageFromDrawable(DrawableTintHelper.getTintedDrawableByRes(this, R.drawable.vt, R.color.u3));

        llStatus = findViewById(R.id.llStatus);
        ivStatusIcon = findViewById(R.id.ivStatusIcon);
        tvStatusText = findViewById(R.id.tvStatusText);
        tvName = findViewById(R.id.tvName);
        FontHelper.applyFont(tvName);

        FontHelper.applyFont((TextView) findViewById(R.id.textView7));
        FontHelper.applyFont((TextView) findViewById(R.id.textView19));

        tvInvitationAction = findViewById(R.id.tvInvitationAction);
        rvBookMileStone = findViewById(R.id.rvBookMileStone);
        rvBookMileStone.setNestedScrollingEnabled(false);
        rvBookMileStone.setLayoutManager(new LinearLayoutManager(this));
        // Binds each milestone's icon, title and subtitle; the status icon is visible only when
        // Status is 1.
        rvBookMileStone.setAdapter(new BaseRecyclerAdapter<BookMileStone>(this, R.layout.newbook_invest_book_mile_stone_item, mBookMileStoneList) {
            @Override
            public void convert(BaseViewHolder holder, int position, BookMileStone item) {
                holder.load(R.id.ivIcon, item.Icon, 0, 0);
                holder.setText(R.id.tvTitle,item.Title);
                holder.setText(R.id.tvSubTitle, item.SubTitle);

                if(item.Status == 1){
                    holder.setVisable(R.id.ivStatusIcon,View.VISIBLE);
                } else {
                    holder.setVisable(R.id.ivStatusIcon,View.GONE);
                }
            }
        });
        mAppbarLayout = findViewById(R.id.appbarLayout);
        // Collapsed shows the toolbar title, hides topView and retints the icons; expanded and
        // title-expanded change nothing; any other state restores the see-through toolbar and the
        // original tints.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener(this) {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    // 展开时保持原样
                } else if (state == State.COLLAPSED) {
                    mCenterTitleTV.setVisibility(View.VISIBLE);
                    mCenterTitleTV.setTextColor(SkinManager2.getColorWithContext(NewBookInvestDetailActivity.this, R.color.a2a));
                    topView.setVisibility(View.INVISIBLE);

                    mIvBack.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(NewBookInvestDetailActivity.this, R.drawable.vector_zuojiantou, R.color.a2a));
                    mRightImageView.setVisibility(View.VISIBLE);
                    mRightImageView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(NewBookInvestDetailActivity.this, R.drawable.vector_yiwen, R.color.a2a));
                    ivNewBookCollection.setVisibility(View.VISIBLE);
                    ivNewBookCollection.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(NewBookInvestDetailActivity.this, R.drawable.vt, R.color.a2a));
                    mToolbar.setBackgroundColor(SkinManager2.getColor(R.color.a1t));
                } else if (state == State.TITLE_EXPANDED){
                    //标题展开时保持原样
                } else {
                    mToolbar.setBackgroundColor(SkinManager2.getColor(R.color.a39));
                    mCenterTitleTV.setVisibility(View.INVISIBLE);
                    topView.setVisibility(View.VISIBLE);

                    mIvBack.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(NewBookInvestDetailActivity.this, R.drawable.vector_zuojiantou, R.color.u3));
                    mRightImageView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(NewBookInvestDetailActivity.this, R.drawable.vector_yiwen, R.color.u3));
                    ivNewBookCollection.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(NewBookInvestDetailActivity.this, R.drawable.vt, R.color.u3));
                }
            }
        });

        // The help icon opens HelpUrl and the second icon opens NewBookActionUrl; both do nothing
        // until data with a non-blank URL has loaded, yet the tap is still tracked.
        mRightImageView.setOnClickListener(v->{
            if(mEntry != null && !StringUtils2.isBlank(mEntry.HelpUrl)){
                ActionUrlProcess.process(this,Uri.parse(mEntry.HelpUrl));
            }
            AppClickTracker.trackView(v);
        });

        ivNewBookCollection.setOnClickListener(v->{
            if(mEntry != null && !StringUtils2.isBlank(mEntry.NewBookActionUrl)){
                ActionUrlProcess.process(this,Uri.parse(mEntry.NewBookActionUrl));
            }
            AppClickTracker.trackView(v);
        });

        tvName.setOnClickListener(v-> onBookNameClick(v));

        // Default height until refreshHeaderInfo has seen the data.
        originalHeight = getResources().getDimensionPixelOffset(R.dimen.jj);
        mSwipeRefreshLayout.setOnMultiPurposeListener(new com.layout.smartrefresh.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(com.layout.smartrefresh.api.RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // For example, a 150 px header offset gives mOffset 100, so the app bar is 100 px
                // taller than its base; offset 0 puts it back.
                mOffset = offset/1.5f ;
                mAppbarLayout.getLayoutParams().height = (int) (originalHeight + mOffset);
                mAppbarLayout.requestLayout();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads; the spinner is stopped in onLoadDataEnd or onLoadDataError.
                loadData();
            }
        });

        // The first load is started before tracking setup; configLayouts and the tracking map use
        // only bookId.
        loadData();
        configLayouts();
        Map<String, Object> data = new HashMap<>();
        data.put("bookId", String.valueOf(bookId));
        //内容页面载体ID填写相应的书籍ID。
        configActivityData(this, data);
    }

    @Override
    protected void onDestroy()
    {
        // The receiver is unregistered and the banner's auto play stopped before the base
        // teardown; the verifier is disposed after it.
        unRegReceiver(rechargeReceiver);
        if(mQDScrollBanner != null){
            mQDScrollBanner.stopAutoPlay();
        }
        super.onDestroy();
        universalVerify.dispose();
    }

    /**
     * Called when a response arrives: cancels a loading view that has not yet appeared and ends
     * the refresh spinner.
     */
    public void onLoadDataEnd(boolean longLoading)
    {
        mQDCommonLoadingView.cancelPendingShow();
        mSwipeRefreshLayout.finishRefresh();
    }

    /**
     * Shows the error and wires its reload action back to loadData, so retrying follows the normal
     * load path.
     */
    public void onLoadDataError(String error)
    {
        mSwipeRefreshLayout.finishRefresh();
        mQDCommonLoadingView.showError(error);
        mQDCommonLoadingView.setOnClickReloadListener(() -> loadData());
    }

    /**
     * Only a long load shows the full loading view.
     */
    public void onLoadDataStart(boolean longLoading)
    {
        if (longLoading)
        {
            mQDCommonLoadingView.showLoading();
        }
    }

    /**
     * Reloading after login lets the bottom bar swap the login prompt for the real action.
     */
    @Override
    protected void onLoginComplete() {
        loadData();
    }

    /**
     * A result code of 0 while the invest-again dialog is open makes the dialog run init again;
     * otherwise nothing happens.
     */
    @Override
    public void onReceiveComplete(int resultCode) {
        if (resultCode == 0 && mBuyConfigDialog!=null && mBuyConfigDialog.isShowing() ) {
            mBuyConfigDialog.init();
        }
    }

    @Override
    protected void onResume()
    {
        // After returning from the reader the read time may have passed the threshold, so one
        // reload runs; clearing the flag keeps ordinary resumes from reloading.
        super.onResume();
        if (isGotoReader) {
            loadData();
            isGotoReader = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes the focus change on to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Impressions from the banner are reported under the activity tag with "_AD" appended.
     */
    private void configImpressionAd(ArrayList adDataList) {
        String dt = getTag() + "_AD";
        configColumnData(dt, adDataList);
    }

    /**
     * Error 401 only redraws the bottom bar, without an error view; other errors show the error
     * view with its message.
     */
    private void requestBookDetail() {
        ListApi.getNewBookInvestDetail(this, bookId, new ResultCallback() {

            @Override
            public void onError(QDHttpResp resp) {
                onLoadDataEnd(false);
                if (resp.getErrorCode() == 401) {
                    //登录过期，刷新界面
                    refreshBottomInfo();
                } else {
                    onLoadDataError(resp.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                // Success parses the body into the generic response; only code 0 stores mEntry and
                // redraws, and any other code, a missing body or a parse exception shows the error
                // view.
                onLoadDataEnd(false);
                boolean success = false;
                String message = resp.getErrorMessage();
                if (resp != null && resp.getData() != null) {
                    try {
                        // The TypeToken keeps the generic parameter, so the inner data is parsed
                        // as the detail entry and not a plain map.
                        ServerResponse<NewBookInvestDetailEntry> response = new Gson().fromJson(resp.getData(),
                                new TypeToken<ServerResponse<NewBookInvestDetailEntry>>() {
                                }.getType());
                        if (response != null) {
                            if (response.code == 0) {
                                mEntry = response.data;
                                refreshViews();
                                success = true;
                            }
                            // On failure this server message replaces the transport message shown
                            // in the error view.
                            message = response.message;
                        }
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                if (!success) {
                    onLoadDataError(message);
                }

            }
        });
    }

    /**
     * Called when a share channel is picked: the first entry with that ShareOption overwrites
     * title, text and URL; with no match the item keeps its earlier values. The channel is then
     * selected in the dialog.
     */
    private void fillShareItem(ShareDialogBuilder builder, ShareItem item, int shareOption){
        for(NewBookInvestDetailEntry.ShareInfo share: mEntry.NewBookShareList){
            if(share.ShareOption== shareOption){
                item.Title = share.Title;
                item.Description = share.Text;
                item.Url = share.ShareActionUrl;
                break;
            }
        }
        builder.selectItem(shareOption);
    }

    private Unit onInvestAgainPayAction(GearConfig gearConfig) {
        // Confirmation comes first; the purchase is only sent from the confirm dialog's right
        // button.
        showInvestAgainConfirmDialog(gearConfig);
        return null;
    }

    private void onInvestAgainConfirmed(GearConfig gearConfig,DialogInterface dialog, int which) {
        // Sends the first purchase attempt for the confirmed gear.
        doInvestAgain(gearConfig);
    }

    @Override
    public void onClick(View v)
    {
        // Every view wired with this activity as listener ends up here; each click is tracked
        // after the switch, even when its case does nothing.
        switch (v.getId())
        {
            case R.id.llBottomInvestAgain:
                showInvestAgainDialog();
                break;
            case R.id.tvInvitationAction:
                // The default share content is taken from the first share entry; nothing opens
                // without a non-empty share list.
                if(mEntry != null && mEntry.NewBookShareList != null && !mEntry.NewBookShareList.isEmpty()){
                    final ShareItem shareItem = new ShareItem();
                    shareItem.Title = mEntry.NewBookShareList.get(0).Title;
                    shareItem.Description = mEntry.NewBookShareList.get(0).Text;
                    shareItem.Url = mEntry.NewBookShareList.get(0).ShareActionUrl;
                    shareItem.ImageUrls = new String[]{
                            Urls.x6(mEntry.BookId)
                    };
                    // The share dialog is given a fixed type of 21 and the list of allowed
                    // channels.
                    shareItem.ShareType = 21;
                    //拼接可用的分享渠道
                    StringBuilder builder = new StringBuilder();
                    // Builds a comma-separated list of channels, e.g. options 1, 3 and 5 give
                    // "1,3,5".
                    for(NewBookInvestDetailEntry.ShareInfo shareInfo:mEntry.NewBookShareList){
                        builder.append(shareInfo.ShareOption).append(",");
                    }
                    // The loop always leaves a trailing comma on a non-empty list, and it is
                    // removed here.
                    if(builder.charAt(builder.length() - 1) == ','){
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    shareItem.shareOption = builder.toString();
                    final ShareDialogBuilder builder1 = new ShareDialogBuilder(this, shareItem);
                    builder1.setShareItemClickListener((item,shareOption) ->{
                        fillShareItem(builder1,item,shareOption);
                    });
                    builder1.show();
                }
                break;
            case R.id.tvBottomNoLoginInvest:
                login();
                break;
            case R.id.llBottomInvest:
                doInvest(bookId);
                break;
            case R.id.tvBottomNoReadInvest:
                // Set before leaving so onResume reloads the read time when the user comes back.
                isGotoReader = true;
                Intent intent = new Intent();
                intent.putExtra("QDBookId", bookId);
                openReadingActivity(intent);
                break;
            // Icon and label of a step share one case and redraw only the step panel.
            case R.id.ivStep1:
            case R.id.tvStep1:
                refreshBookStepInfo(1);
                break;
            case R.id.ivStep2:
            case R.id.tvStep2:
                refreshBookStepInfo(2);
                break;
            case R.id.ivStep3:
            case R.id.tvStep3:
                refreshBookStepInfo(3);
                break;
            case R.id.tvClauseLabel:
            case R.id.ivClauseIcon:
                // Opens the clause page only once data has loaded and ClauseUrl is not blank.
                if (mEntry != null && !StringUtils2.isBlank(mEntry.ClauseUrl)) {
                    ActionUrlProcess.process(this, Uri.parse(mEntry.ClauseUrl));
                }
                break;
            case R.id.llBookNoUpdateTip:
                // Opens the post editor for the book's circle, prefilled with a fixed text wrapped
                // as a rich-text element.
                if (mEntry != null) {
                    String content = RichTextUtil.wrapAsTextElement(getString(R.string.cn7)).toString();
                    NavigationHelper.validateAndStartPostEditFromContent(this, mEntry.CircleId, mEntry.BookId, mEntry.BookType, 0, 0, "", content, null, -1, 0);
                }
                break;
            case R.id.ivBetEnter:
                // The bet page opens with the current bookId, whether or not data has loaded.
                NewBookBetDetailActivity.start(this,bookId);
                break;
        }

        AppClickTracker.trackView(v);
    }
}
