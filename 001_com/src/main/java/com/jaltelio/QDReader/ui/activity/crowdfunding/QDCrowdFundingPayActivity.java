/*
 * Runs a checkout screen for a cash purchase in one of two flows, chosen by fromTag: a
 * crowdfunding order opened by start and a capsule purchase opened by startFromCapsule. The screen
 * shows a per-second countdown and two channel rows, then hands a PayParamItem to
 * YWPayCore.startPay. The result comes back as a broadcast to PayReceiver, which stores it in
 * resultItem. If the order is pending, startPoolQuery polls the order through an RxJava retry
 * chain. Outcomes go to the static ChargeListener list and the event bus, and a paid order
 * finishes the activity with RESULT_OK.
 */
package com.jaltelio.QDReader.ui.activity.crowdfunding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.SelectableParam;
import com.jaltelio.QDReader.bus.TitledParam;
import com.jaltelio.QDReader.component.entity.a.PayRecord;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.recharge.ChargeException;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.util.PackageChecker;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.pay.core.PayResultCallBack;
import com.ixlefen.pay.core.PayResultReceiver;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.ChargeType;
import com.ixlefen.pay.core.entity.PayParamItem;
import com.ixlefen.pay.core.entity.PayResultItem;
import com.ixlefen.pay.core.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The two flows share the countdown, the channel picker and the result handling, and differ only
 * in how the pay request is built and which bus events are posted.
 */
public class QDCrowdFundingPayActivity extends BaseActivity implements View.OnClickListener {
    public static final int TAG_CROWD_FUNDING = 100;  //默认 共创
    public static final int TAG_CAPSULE = 101;  //胶囊

    public static final String PRODUCT_ID = "ProductId";
    public static final String PRODUCT_TYPE = "ProductType";
    public static final String ORDER_NO = "OrderNo";
    public static final String AMOUNT = "Amount";
    public static final String YW_AMOUNT = "YwAmount";
    public static final String MORE_URL = "MoreUrl";
    public static final String PAY_DESC = "PayDesc";
    public static final String COUNT_DOWN = "CountDown";
    public static final String FROM_TAG = "FromTag";
    public static final String APP_TYPE = "AppType";
    public static final String ITEM_ID = "ItemId";
    public static final String CAPSULE_ID = "CapsuleId";
    public static final String AUTHOR_ID = "AuthorId";
    public static final String IS_PAG = "IsPag";
    public static final String IMAGE_URL = "ImageUrl";
    public static final String MEMO = "Memo";

    /**
     * Registered with YWPayCore in onCreate and unregistered in onDestroy, so broadcasts arrive
     * only while this activity exists.
     */
    private PayReceiver mReceiver;

    private QDUIBaseLoadingView mLoadingView;
    private QDUITipLoadingView mLoadingTipView;

    private RelativeLayout layoutPayRoot;
    private String productId;
    /**
     * Read only by the crowdfunding flow; startFromCapsule never sets ORDER_NO, so it stays null
     * there.
     */
    private String businessOrderNo;
    private String moreUrl = "";
    private String payDesc = "";
    private String memo = "";
    private String appType = "";
    private long itemId = 0;
    private long capsuleId = 0;
    private long authorId = 0;
    private String imageurl = "";

    /**
     * isPag and imageurl are never used for display here; they are only forwarded inside the
     * capsule TitledParam events.
     */
    private boolean isPag = false;

    /**
     * Replaced in onCreate by the COUNT_DOWN extra, then lowered by one on each tickCountdown
     * call.
     */
    int remainingTimeSeconds = 600;   //剩余秒数
    /**
     * Holds the latest broadcast result, including failures, so the query button in the paying
     * dialog can re-check that order later.
     */
    private PayResultItem resultItem;

    /**
     * findViews overwrites this with the saved setting, or with 1 when the com.tencent.mm package
     * is missing; any value other than 2 marks the aliPayLayout row as chosen.
     */
    private int mCurrentChannel = 2;  //默认微信支付
    private int productType = 0;

    private RelativeLayout wechatLayout;
    private ImageView checkWechat;
    private RelativeLayout aliPayLayout;
    private ImageView checkAliPay;

    private QDUIButton btnStartPay;
    private TextView tvPayAmount;
    private TextView tvPayMoreDesc;

    /**
     * Kept in hundredths: bindChannelViews and both order builders divide it by 100 before showing
     * or sending it.
     */
    private long cashAmount;  //账户实际应该扣的金额
    private long ywAmount;  //阅文币数量
    private int fromTag = TAG_CROWD_FUNDING;

    /**
     * Set by a -2 broadcast so that onActivityResult skips the paying dialog; reset before each
     * new pay attempt.
     */
    private boolean payCanceled = false;

    /**
     * Binds an order number at construction and passes it with every notifyResult call. This class
     * sends result 0 on cancel, -1 on failure, and 1 with the paid order id as the message.
     */
    public abstract static class ChargeListener {
        private String orderNo;

        public ChargeListener(String orderNo) {
            this.orderNo = orderNo;
        }

        public abstract void onChargeResult(String orderNo, int result, String message);

        public void notifyResult(int result, String message) {
            onChargeResult(orderNo, result, message);
        }

    }

    /**
     * Static, so the listeners are shared by every instance and stay registered until
     * removeOnChargeListener is called; callers must remove their own.
     */
    final private static List<ChargeListener> mListeners = new ArrayList<>();

    public static void addOnChargeListener(ChargeListener listener) {
        if (mListeners != null) {
            mListeners.add(listener);
        }
    }

    public static void removeOnChargeListener(ChargeListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * The itemId argument is stored as PRODUCT_ID, and the serverTime argument becomes the
     * countdown length in seconds.
     */
    public static void start(Context context, final String itemId, final int productType, final String orderNo, final long cashAmount, final long ywAmount,
                             final String moreUrl, final String payDesc, final long serverTime) {

        Intent intent = new Intent(context, QDCrowdFundingPayActivity.class);
        intent.putExtra(PRODUCT_ID, itemId);
        intent.putExtra(PRODUCT_TYPE, productType);
        intent.putExtra(ORDER_NO, orderNo);
        intent.putExtra(AMOUNT, cashAmount);
        intent.putExtra(YW_AMOUNT, ywAmount);
        intent.putExtra(MORE_URL, moreUrl);
        intent.putExtra(PAY_DESC, payDesc);
        intent.putExtra(COUNT_DOWN, serverTime);
        intent.putExtra(FROM_TAG, TAG_CROWD_FUNDING);
        // Only an Activity caller can receive the RESULT_OK and OrderId extra that a paid order
        // sets; other contexts just start the screen.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10002);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * opAmount goes into YW_AMOUNT, and the countdown is fixed at 600 seconds rather than taken
     * from the caller.
     */
    public static void startFromCapsule(final Context context, int productType, String productId, String memo, long cashAmount, long opAmount,
                                        long itemId, long capsuleId, long authorId, String imageUrl, boolean isPag) {

        Intent intent = new Intent(context, QDCrowdFundingPayActivity.class);
        intent.putExtra(PRODUCT_TYPE, productType);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(MEMO, memo);
        intent.putExtra(AMOUNT, cashAmount);
        intent.putExtra(YW_AMOUNT, opAmount);
        intent.putExtra(APP_TYPE, "358");
        intent.putExtra(ITEM_ID, itemId);
        intent.putExtra(IS_PAG, isPag);
        intent.putExtra(CAPSULE_ID, capsuleId);
        intent.putExtra(AUTHOR_ID, authorId);
        intent.putExtra(IMAGE_URL, imageUrl);

        intent.putExtra(COUNT_DOWN, 600);
        intent.putExtra(FROM_TAG, TAG_CAPSULE);

        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10002);
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    protected boolean getFlingBackFeature() {
        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    /**
     * Shared exit path for cancel, timeout, back navigation and the dialogs. Every listener gets
     * result 0, and the activity finishes without setting a result.
     */
    public void finishActivityByCancel() {
        if (mListeners != null) {
            for (ChargeListener listener : mListeners) {
                listener.notifyResult(0, "");
            }
        }

        // The paying dialog may still be showing when this runs, so it is closed before the
        // activity goes away.
        if (payingConfirmDialog != null) {
            payingConfirmDialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result delivered back to this activity opens the paying dialog, unless a -2
        // broadcast has already marked the attempt as cancelled.
        if (!payCanceled) {
            showPayingConfirmDialog();
        }
    }

    private void showExitConfirmDialog() {
        //提醒用户离开支付
        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
        builder.setTitle(getString(R.string.ajp));
        builder.setSubtitle(getString(R.string.arm));
        builder.setLeftText(getString(R.string.btf));
        // The left button only closes the dialog, which keeps the user on the checkout screen.
        builder.setLeftListener((dialog, which) -> {
        });
        builder.setRightText(getString(R.string.ajx));
        builder.setRightListener((dialog, which) -> onExitConfirmed(dialog, which));
        builder.build().show();
    }

    private QDUICommonTipDialog payingConfirmDialog;

    /**
     * Built once and reused, so returning from repeated pay attempts shows the same dialog instead
     * of stacking new ones.
     */
    private void showPayingConfirmDialog() {
        if (payingConfirmDialog == null) {
            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(this);
            builder.setTitle(getString(R.string.dbi));
            builder.setDes(getString(R.string.yn), 0);
            builder.setSubtitle(fromTag == TAG_CAPSULE ? getString(R.string.yj) : getString(R.string.yo));

            // With auto dismiss off, pressing query leaves the dialog open while polling runs.
            // Only the leave button or a paid order closes it.
            builder.setAutoDismiss(false);
            builder.setLeftText(getString(R.string.ajx));
            builder.setLeftListener((dialog, which) -> onLeavePayingConfirmed(dialog, which));
            builder.setRightText(getString(R.string.cqx));
            builder.setRightListener((dialog, which) -> onQueryOrderClicked(dialog, which));
            payingConfirmDialog = builder.build();
        }
        // Back and outside touches cannot close it, so the user must either leave or query the
        // order.
        payingConfirmDialog.setCancelable(false);
        payingConfirmDialog.setCanceledOnTouchOutside(false);

        payingConfirmDialog.show();
    }

    private void onLeavePayingConfirmed(DialogInterface dialog, int which) {

        dialog.dismiss();
        finishActivityByCancel();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finishActivityByCancel();
    }


    /**
     * With a retry count of 0, a single "processing" answer (7009) ends the query at once as a
     * failure instead of waiting.
     */
    private void onQueryOrderClicked(DialogInterface dialog, int which) {
        if (resultItem == null || StringUtils2.isBlank(resultItem.mOrderId)) {
            QDToast.show(this, "查询订单失败", false);
        } else {
            startPoolQuery(resultItem, 0);
        }
    }

    /**
     * Unlike the toolbar and the back key handled in onKeyDown, this path cancels without asking
     * for confirmation.
     */
    @Override
    public void onBackPressed() {
        finishActivityByCancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_crowd_funding_pay);
        setTitle(R.string.c_1);

        mToolbar.setNavigationOnClickListener(this::onNavigationClicked);

        // Extras missing from the intent keep their getter defaults: 0, false, 600 seconds for the
        // countdown, and the crowdfunding flow.
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra(PRODUCT_ID);
            productType = intent.getIntExtra(PRODUCT_TYPE, 0);
            businessOrderNo = intent.getStringExtra(ORDER_NO);
            cashAmount = intent.getLongExtra(AMOUNT, 0);
            ywAmount = intent.getLongExtra(YW_AMOUNT, 0);
            moreUrl = intent.getStringExtra(MORE_URL);
            payDesc = intent.getStringExtra(PAY_DESC);
            // The long value is narrowed to int seconds for the countdown display.
            remainingTimeSeconds = (int) intent.getLongExtra(COUNT_DOWN, 600L);
            fromTag = intent.getIntExtra(FROM_TAG, TAG_CROWD_FUNDING);

            appType = intent.getStringExtra(APP_TYPE);
            itemId = intent.getLongExtra(ITEM_ID, 0);
            memo = intent.getStringExtra(MEMO);
            capsuleId = intent.getLongExtra(CAPSULE_ID, 0);
            authorId = intent.getLongExtra(AUTHOR_ID, 0);
            imageurl = intent.getStringExtra(IMAGE_URL);
            isPag = intent.getBooleanExtra(IS_PAG, false);
        }

        // findViews must run before both bind methods, because they use the views it looks up and
        // the channel it picks. bindPayTimerViews also starts the one-second countdown loop.
        findViews();
        layoutPayRoot.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        bindPayTimerViews();
        bindChannelViews();

        mReceiver = new PayReceiver();
        YWPayCore.registerPayReceiver(this, mReceiver);

        configLayoutData(new int[]{R.id.btnPurchase}, new Object());
        AutoTrackerItem.Builder dt = new AutoTrackerItem.Builder().setPn("QDCrowdFundingPayActivity");
        AutoTracker.trackPage(dt.buildPage());
        configActivityData(QDCrowdFundingPayActivity.this, new HashMap<>());
    }

    private void onNavigationClicked(View v) {
        showExitConfirmDialog();
        AppClickTracker.trackView(v);
    }

    /**
     * Redraws the timer as four digits. For example, 125 seconds gives 2 minutes and 5 seconds,
     * shown as 0 2 : 0 5, and 600 seconds shows 1 0 : 0 0. The timer, the description text and the
     * click listeners are all set again on every tick.
     */
    private void bindPayTimerViews() {
        int minutes = remainingTimeSeconds / 60;
        int seconds = remainingTimeSeconds % 60;

        TextView tvPayRemainingTimeMinute1 = findViewById(R.id.tvPayRemainingTimeMinute1);
        FontHelper.applyFont(tvPayRemainingTimeMinute1);
        if (minutes >= 10) {
            tvPayRemainingTimeMinute1.setText(String.valueOf(minutes / 10));
        } else {
            tvPayRemainingTimeMinute1.setText(String.valueOf(0));
        }
        TextView tvPayRemainingTimeMinute2 = findViewById(R.id.tvPayRemainingTimeMinute2);
        FontHelper.applyFont(tvPayRemainingTimeMinute2);
        tvPayRemainingTimeMinute2.setText(String.valueOf(minutes % 10));
        FontHelper.applyFont((TextView) findViewById(R.id.tvPayRemainingTimeColon));

        TextView tvPayRemainingTimeSecond1 = findViewById(R.id.tvPayRemainingTimeSecond1);
        FontHelper.applyFont(tvPayRemainingTimeSecond1);
        if (seconds >= 10) {
            tvPayRemainingTimeSecond1.setText(String.valueOf(seconds / 10));
        } else {
            tvPayRemainingTimeSecond1.setText(String.valueOf(0));
        }

        TextView tvPayRemainingTimeSecond2 = findViewById(R.id.tvPayRemainingTimeSecond2);
        FontHelper.applyFont(tvPayRemainingTimeSecond2);
        tvPayRemainingTimeSecond2.setText(String.valueOf(seconds % 10));

        // Each call schedules the next tick one second later, so the loop runs until the count
        // reaches 0. At 0 the timeout toast is shown and the activity is cancelled.
        if (remainingTimeSeconds > 0) {
            tvPayRemainingTimeMinute1.postDelayed(this::tickCountdown, 1000);
        } else {
            QDToast.show(this, getString(R.string.dbc), false);
            finishActivityByCancel();
        }

        TextView tvPayDesc = findViewById(R.id.tvPayDesc);
        // A blank description shows nothing for capsules and a default string for crowdfunding.
        if (StringUtils2.isBlank(payDesc)) {
            if (fromTag == TAG_CAPSULE) {
                tvPayDesc.setText("");
            } else {
                tvPayDesc.setText(getString(R.string.bjs));
            }
        } else {
            tvPayDesc.setText(payDesc);
        }
        if (StringUtils2.isBlank(moreUrl)) {
            tvPayMoreDesc.setVisibility(View.GONE);
        } else {
            tvPayMoreDesc.setVisibility(View.VISIBLE);
            tvPayMoreDesc.setOnClickListener(this);
        }

        btnStartPay.setOnClickListener(this);
    }

    /**
     * Called from the delayed post; the decrement comes before the redraw, so each tick shows one
     * second less.
     */
    private void tickCountdown() {
        --this.remainingTimeSeconds;
        bindPayTimerViews();
    }

    private void bindChannelViews() {
        if (mCurrentChannel == 2) {
            checkWechat.setVisibility(View.VISIBLE);
            checkAliPay.setVisibility(View.INVISIBLE);
        } else {
            checkAliPay.setVisibility(View.VISIBLE);
            checkWechat.setVisibility(View.INVISIBLE);
        }

        // Converts hundredths into a display value without trailing zeros: 1990 becomes 19.9 and
        // 2000 becomes 20. The same string fills the amount label and the pay button text, which
        // also names the chosen channel.
        double yuan = (double) cashAmount;
        java.text.DecimalFormat df = new java.text.DecimalFormat("###.##");
        String value = df.format(yuan / 100d);
        String text = getString(R.string.c98, getString(mCurrentChannel == 2 ? R.string.cqa : R.string.a1x), value);
        btnStartPay.setText(text);
        tvPayAmount.setText(value);
    }

    private void findViews() {
        mLoadingView = findViewById(R.id.loadingView);
        mLoadingTipView = findViewById(R.id.loadingTipView);

        layoutPayRoot = findViewById(R.id.layoutPayRoot);
        FontHelper.applyFont((TextView) findViewById(R.id.tvPayAmountUnit));
        tvPayAmount = findViewById(R.id.tvPayAmount);
        FontHelper.applyFont(tvPayAmount);

        wechatLayout = findViewById(R.id.wechatLayout);
        wechatLayout.setOnClickListener(this);
        // Restores the channel from the last successful pay tap, which the btnStartPay branch
        // saves, with 2 used when nothing is saved.
        mCurrentChannel = (int) QDConfig.getInstance().getSettingLong("SettingCrowdFundingDefaultPayChannel", 2L);
        // If the app for the wechatLayout row is not installed, that row is hidden and channel 1
        // is forced, whatever the saved setting says.
        boolean isWXInstalled = PackageChecker.getInstance().isPackageInstalled(this, "com.tencent.mm");
        if (isWXInstalled) {
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
            mCurrentChannel = 1;
        }

        checkWechat = findViewById(R.id.checkWechat);

        aliPayLayout = findViewById(R.id.aliPayLayout);
        aliPayLayout.setOnClickListener(this);
        checkAliPay = findViewById(R.id.checkAliPay);

        tvPayMoreDesc = findViewById(R.id.tvPayMoreDesc);
        btnStartPay = findViewById(R.id.btnStartPay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPayMoreDesc: {
                if (!StringUtils2.isBlank(moreUrl)) {
                    ActionUrlProcess.process(this, Uri.parse(moreUrl));
                }
            }
            break;
            case R.id.wechatLayout: {
                mCurrentChannel = 2;
                bindChannelViews();
            }
            break;
            case R.id.aliPayLayout: {
                mCurrentChannel = 1;
                bindChannelViews();
            }
            break;
            case R.id.btnStartPay: {
                // Taps that come too quickly after the previous one are dropped, so a second pay
                // request is not started. The click is still tracked before returning.
                if (ClickGuard.isRapidClick()) {
                    AppClickTracker.trackView(v);
                    return;
                }

                // A zero or negative amount never starts a payment.
                if (cashAmount <= 0) {
                    AppClickTracker.trackView(v);
                    return;
                }

                //更新默认支付方式
                QDConfig.getInstance().SetSetting("SettingCrowdFundingDefaultPayChannel", String.valueOf(mCurrentChannel));
                // Clears any cancel left from an earlier attempt, so the paying dialog can show
                // again after this one.
                payCanceled = false;

                // Any fromTag other than the two known tags does nothing here, apart from saving
                // the channel and tracking the click.
                if (fromTag == TAG_CROWD_FUNDING) {
                    placeOrder(mCurrentChannel);
                } else if (fromTag == TAG_CAPSULE) {
                    placeOrderCapsule(mCurrentChannel);
                }

            }
            break;
            default:
                break;
        }

        // Tracks the click for the branches that reach the end; the early returns above track it
        // themselves.
        AppClickTracker.trackView(v);
    }

    //原共创的下单
    private void placeOrder(int payChannel) {
        // Any exception while building or starting the payment is only logged, and the user gets
        // no message.
        try {
            // Rounds cents to two decimals before converting to float: 1999 becomes 19.99, and 5
            // becomes 0.05.
            BigDecimal bigDecimal = new BigDecimal((double) this.cashAmount / 100d);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            float cash = bigDecimal.floatValue();
            PayParamItem item = new PayParamItem(QDUserManager.getInstance().getYWKey(), String.valueOf(QDUserManager.getInstance().getYWGuid()),
                    payChannel, 2, this.ywAmount, cash);
            // Blank order number and product id are sent as empty strings rather than null.
            item.setOrderNo(StringUtils2.isBlank(this.businessOrderNo) ? "" : this.businessOrderNo);
            item.setProductId(StringUtils2.isBlank(productId) ? "" : productId);
            item.setProductType(productType);
            item.setMonthPay(false, ChargeType.CashPurchase);
            YWPayCore.startPay(this, item);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }


    //支付胶囊的
    private void placeOrderCapsule(int payChannel) {
        // Uses the same amount conversion as placeOrder, but charges with ChargeType.CONSUME and
        // sends the capsule fields. The capsule id, author id and coin amount go in the extension
        // map.
        try {
            BigDecimal bigDecimal = new BigDecimal((double) this.cashAmount / 100d);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            float cash = bigDecimal.floatValue();
            PayParamItem item = new PayParamItem(QDUserManager.getInstance().getYWKey(), String.valueOf(QDUserManager.getInstance().getYWGuid()),
                    payChannel, 2, this.ywAmount, cash);
            item.setProductType(productType);
            item.setProductId(productId);
            item.setAppType(appType);
            item.setItemId(String.valueOf(itemId));
            item.setMonthPay(false, ChargeType.CONSUME);
            item.setMemo(memo);
            item.putExtMap("ugcId", capsuleId);
            item.putExtMap("author", authorId);
            item.putExtMap("opAmount", ywAmount);

            YWPayCore.startPay(this, item);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Cold observable: each subscription, including every resubscription by retryWhen, runs
     * queryOrderOnce again, which is how one query turns into a poll.
     */
    private Observable<PayResultItem> queryOrder(String ywKey, String ywGuid, String orderId, int channelId) {
        return Observable.create(emitter -> queryOrderOnce(ywKey, ywGuid, orderId, channelId, emitter));
    }


    /**
     * Reacts to pay results broadcast by YWPayCore. Status 0 starts polling; -1 and -3 to -6
     * report failure; -2 cancels and closes the screen. Any other status is ignored.
     */
    private class PayReceiver extends PayResultReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // super.onReceive runs first because getResult is read right after it; a null result
            // is dropped.
            resultItem = getResult();
            if (resultItem == null) return;
            LogUtil.e(resultItem.toString());
            switch (resultItem.mStatu) {
                case 0: {
                    if (!StringUtils2.isBlank(resultItem.mOrderId)) {
                        mLoadingTipView.showTip("正在查询订单信息");
                        // A status 0 with no order id does nothing. Otherwise the order is checked
                        // up to four times: the first query plus three retries one second apart.
                        startPoolQuery(resultItem, 3);
                    }
                }
                break;
                case -1: {
                    QDCrowdFundingPayActivity.this.showToast(resultItem.mInfo);

                    if (fromTag == TAG_CAPSULE) {
                        // Within this class the second TitledParam argument posted with event 920
                        // is 0 on cancel, 1 on success and 2 on failure.
                        BusHolder.getBus().post(new TitledParam(920, 2, QDCrowdFundingPayActivity.this.imageurl, QDCrowdFundingPayActivity.this.isPag));
                    }

                    if (mListeners != null) {
                        for (ChargeListener listener : mListeners) {
                            listener.notifyResult(-1, "");
                        }
                    }
                }
                break;
                case -2: {
                    QDCrowdFundingPayActivity.this.showToast(getString(R.string.dbc));
                    // Set before finishing so that an activity result arriving afterwards does not
                    // open the paying dialog.
                    QDCrowdFundingPayActivity.this.payCanceled = true;

                    if (fromTag == TAG_CAPSULE) {
                        BusHolder.getBus().post(new TitledParam(920, 0, QDCrowdFundingPayActivity.this.imageurl, QDCrowdFundingPayActivity.this.isPag));
                    }

                    QDCrowdFundingPayActivity.this.finishActivityByCancel();
                }
                break;
                case -3:
                case -4:
                case -5:
                // These statuses are handled exactly like -1: a toast, a capsule failure event and
                // listener result -1.
                case -6: {
                    QDCrowdFundingPayActivity.this.showToast(resultItem.mInfo);
                    if (fromTag == TAG_CAPSULE) {
                        BusHolder.getBus().post(new TitledParam(920, 2, QDCrowdFundingPayActivity.this.imageurl, QDCrowdFundingPayActivity.this.isPag));
                    }
                    if (mListeners != null) {
                        for (ChargeListener listener : mListeners) {
                            listener.notifyResult(-1, "");
                        }
                    }
                }
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops broadcast delivery to the receiver for this finished instance.
        YWPayCore.unregisterReceiver(this, mReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here and shows the exit dialog instead of reaching the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                showExitConfirmDialog();
                return true;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pairs each upstream error with its zero-based position from range(0, retryCount + 1). A 7009
     * error at a position below retryCount waits and then resubscribes. At retryCount, or for any
     * other error, the query fails.
     */
    private Function<Observable<? extends Throwable>, Observable<?>> queryOrderRetry(int retryCount, long delay, int step) {
        // 仅对“订单处理中”(7009) 重试，超过次数后报失败
        return observable -> observable
                .zipWith(Observable.range(0, retryCount + 1), (BiFunction<Throwable, Integer, RetryInfo>) RetryInfo::new)
                .flatMap(retryInfo -> {
                    Throwable errorCode = retryInfo.error;
                    if (errorCode instanceof ChargeException && ((ChargeException) errorCode).getCode() == 7009) {
                        if (retryInfo.retryCount >= retryCount) {
                            Logger.d("YwPay", "查询订单结果超时");
                            return Observable.error(new ChargeException(7009, "查询订单结果失败"));
                        }
                        Logger.d("YwPay", "查询订单结果超时time:" + retryInfo.retryCount);
                        // The wait is delay times 2 to the power of step, or of the retry position
                        // when step is negative. startPoolQuery passes step 0, so every wait is a
                        // fixed 1000 ms. A negative step would give 1000, 2000 and 4000 ms.
                        // Observable.timer emits on RxJava's computation scheduler, so retried
                        // queries are started from that thread.
                        return Observable.timer((long) (delay * Math.pow(2d, (step >= 0) ? step : retryInfo.retryCount)), TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(retryInfo.error);
                });
    }

    /**
     * Pairs an error with its zero-based position, which queryOrderRetry compares against the
     * retry limit.
     */
    static class RetryInfo {
        Throwable error;
        int retryCount;

        RetryInfo(Throwable throwable, int count) {
            error = throwable;
            retryCount = count;
        }
    }

    /**
     * Polls the order through queryOrder and queryOrderRetry, turns the answer into a PayRecord
     * and delivers it on the main thread. The subscription is not kept, so it is never disposed
     * here.
     */
    private void startPoolQuery(final PayResultItem resultItem, final int retryCount) {
        queryOrder(QDUserManager.getInstance().getYWKey(), String.valueOf(QDUserManager.getInstance().getYWGuid()), resultItem.mOrderId, resultItem.mChannelID)
                .retryWhen(queryOrderRetry(retryCount, 1000, 0))
                .map(payResultItem -> {
                    PayRecord p = new PayRecord();
                    // queryOrderOnce emits only items whose mStatu is 2, so those map to code 0,
                    // which onNext treats as paid.
                    if (payResultItem.mStatu == 1) {
                        p.code = 1;
                        p.name = payResultItem.mInfo;
                    } else {
                        p.code = 0;
                    }
                    return p;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PayRecord>() {

                    @Override
                    public void onNext(PayRecord record) {
                        // On a paid order: hide the tip, pass the order id to the listeners, post
                        // the flow's success event, close the dialog and return the order id as
                        // RESULT_OK.
                        if (record.code == 0) {
                            mLoadingTipView.hide();
                            if (mListeners != null) {
                                for (ChargeListener listener : mListeners) {
                                    listener.notifyResult(1, resultItem.mOrderId);
                                }
                            }
                            if (fromTag == TAG_CAPSULE) {
                                BusHolder.getBus().post(new TitledParam(920, 1, QDCrowdFundingPayActivity.this.imageurl, QDCrowdFundingPayActivity.this.isPag));
                            } else {
                                BusHolder.getBus().post(new SelectableParam(901, resultItem.mOrderId, true));
                            }

                            if (payingConfirmDialog != null) {
                                payingConfirmDialog.dismiss();
                            }
                            Intent intent = new Intent();
                            intent.putExtra("OrderId", resultItem.mOrderId);
                            setResult(RESULT_OK, intent);
                            QDCrowdFundingPayActivity.super.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The activity stays open after a failure, so the user can query again
                        // from the paying dialog if it is showing.
                        mLoadingTipView.hide();
                        QDToast.show(QDCrowdFundingPayActivity.this, e.getMessage(), 0);
                        if (fromTag == TAG_CAPSULE) {
                            BusHolder.getBus().post(new TitledParam(920, 2, QDCrowdFundingPayActivity.this.imageurl, QDCrowdFundingPayActivity.this.isPag));
                        }

                        if (mListeners != null) {
                            for (ChargeListener listener : mListeners) {
                                listener.notifyResult(-1, "");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs one order query and converts the callback into exactly one emitter signal. Status 2
     * emits the item and completes; status 1 raises 7009, which the retry chain polls again. Every
     * other status raises 7010.
     */
    private void queryOrderOnce(String ywKey, String ywGuid, String orderId, int channelId, ObservableEmitter emitter) throws Exception {
        // A null order id is sent as an empty string.
        String validOrderID = orderId == null ? "" : orderId;
        try {
            YWPayCore.queryOrder(this, ywKey, ywGuid, validOrderID, channelId, new PayResultCallBack() {
                @Override
                public void onSuccess(int platform, PayResultItem payResultItem) {
                    int statu = payResultItem.mStatu;
                    if ((statu == 2)) {
                        emitter.onNext(payResultItem);
                        emitter.onComplete();
                        Logger.d("YwPay", "onSuccess onComplete");
                    } else if (payResultItem.mStatu == 1) {
                        emitter.onError(new ChargeException(7009, "订单处理中"));
                        Logger.d("YwPay", "订单处理中 mStatus == 1");
                    } else {
                        emitter.onError(new ChargeException(7010, "确认订单超时"));
                        Logger.d("YwPay", "onComplete");
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Callback errors keep their own code, so the retry chain repeats them only if
                    // that code is 7009.
                    emitter.onError(new ChargeException(errorCode, message));
                }
            });
        } catch (Exception e) {
            // A synchronous failure from YWPayCore.queryOrder is reported as 7010, which ends the
            // poll without a retry.
            emitter.onError(new ChargeException(7010, "确认订单失败"));
        }
    }
}
