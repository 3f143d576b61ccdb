/*
 * Shows a whole-book purchase dialog with price, coupons and balance, and picks either a pay bar
 * or a quick-charge bar depending on whether the balance covers the amount due. The constructor
 * registers the dialog on the event bus. show() checks the network, reads this book's download
 * state, registers a download callback, draws prices from the current fields and then calls the
 * subclass's loadData(). Subclasses can use parseBalanceResponse and refreshViews to fill the
 * balance, price and coupon fields and redraw. refreshViews must run the coupon step before the
 * price step, because the amount due subtracts the coupon count that step computes. dismiss()
 * unregisters the download callback, and releaseResources() also unregisters the bus.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.bll.callback.QDBookDownloadCallback;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.framework.widget.customerview.SmallDotsView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.util.BuyTipUtil;
import com.jaltelio.QDReader.util.CouponSelector;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yw.baseutil.qdutils.NumberUtils;

import app.skin.SkinManager2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Abstract base for the full-book order dialog; subclasses supply loadData() and may override the
 * empty resume, pause and charge hooks.
 */
public abstract class BatchOrderFullBookDialog extends BaseDialog implements Handler.Callback {
    protected long bookId;
    protected String bookName;
    protected ActivityHandler eventBinder;
    /**
     * A negative balance is shown as "--", the same as when no user is logged in.
     */
    protected long balance;
    protected long referenceTime;
    /**
     * Used as a discount only when it is strictly between 0 and 100; 85 is shown as 8.5.
     */
    protected int discountRate;
    /**
     * Points covered by coupon items, capped at totalPrice; 0 when there are no coupon items.
     */
    protected int discountCouponCount;
    protected int originalPrice;
    protected int totalPrice;
    /**
     * Amount still to pay, recomputed by updatePriceViews and never below 0.
     */
    private int payablePoints = 0;
    protected int pendingCount;
    /**
     * Selects which action text the pay bar shows when the balance is enough.
     */
    protected boolean isBatchMode = true;
    protected boolean isDownloading;
    protected boolean isQuickCharge;
    /**
     * Set by the charge click handlers so other code can tell which charge path was taken last.
     */
    public boolean isNormalCharge = false;
    protected ArrayList<CouponItem> couponItems = new ArrayList<>();
    protected int couponLimit;
    protected int couponCount;
    /**
     * Passed with totalPrice and referenceTime to CouponSelector to pick the one coupon applied.
     */
    protected ArrayList<DiscountCoupon> discountCoupons;
    protected View loadingLayout;
    protected QDUIBaseLoadingView loadingAnimationView;
    protected QDUIBaseLoadingView chargingLoadingView;
    protected TextView bookNameView;
    protected TextView bookPriceView;
    protected View tipInfoLayout;
    protected View discountCouponLayout;
    protected TextView discountCouponNameView;
    protected TextView discountCouponDescView;
    protected RechargeBarView rechargeBarView;
    protected QuickChargeView quickChargeView;
    protected QDBookDownloadCallback downloadCallback;
    protected CouponListDialog couponSelectDialog;
    private TextView buyTipView;
    private SmallDotsView buyTipDotsView;
    private TextView originPriceView;
    private LinearLayout couponLayout;
    private QDUITagView couponIconView;
    private TextView couponNameView;

    /**
     * The bus registration made here lasts until releaseResources() is called, so every instance
     * needs that call.
     */
    public BatchOrderFullBookDialog(Context context, long bookId, String bookName) {
        super(context);
        this.bookId = bookId;
        this.bookName = bookName;
        eventBinder = new ActivityHandler(this);
        BusHolder.getBus().register(this);
    }

    /**
     * Builds payablePoints in two clamped steps: totalPrice minus discountCouponCount, then minus
     * the best coupon's points. For example, total 1000, coupon count 200 and best coupon 100 give
     * 700. It reads discountCouponCount as it stands, so it must run after updateCouponViews.
     */
    private void updatePriceViews() {
        payablePoints = totalPrice - discountCouponCount;
        if (payablePoints < 0) {
            payablePoints = 0;
        }
        bookNameView.setText(bookName);
        // With a discount, the rate is divided by 10 and formatted to one decimal, and the
        // original price is shown with a strikethrough. Otherwise the original-price view is
        // hidden.
        if (discountRate > 0 && discountRate < 100) {
            StringBuilder s = new StringBuilder(mContext.getString(R.string.ai5, NumberUtils.formatDecimal(discountRate / 10.0F, 1))).append(" : ").append(mContext.getString(R.string.d2k, totalPrice));
            bookPriceView.setText(s);
            originPriceView.setVisibility(View.VISIBLE);
            SpannableString originPriceSpan = new SpannableString(mContext.getString(R.string.ai4, String.valueOf(originalPrice)));
            originPriceSpan.setSpan(new StrikethroughSpan(), 0, originPriceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            originPriceView.setText(originPriceSpan);
        } else {
            bookPriceView.setText(String.format(getStringRes(R.string.d2k), totalPrice));
            originPriceView.setVisibility(View.GONE);
        }
        DiscountCoupon coupon = CouponSelector.selectBestCoupon(discountCoupons, totalPrice, referenceTime);
        if (coupon != null) {
            // Math.max keeps the amount at zero when the coupon is worth more than what is left.
            payablePoints = Math.max(0, payablePoints - coupon.getPoint());
        }
        // Counts as logged in only if the user manager says so and the balance is not negative.
        boolean isUserLogin = QDUserManager.getInstance().isLoggedIn() && balance >= 0;
        String balanceStr = isUserLogin ? String.valueOf(balance) : "--";
        String leftBalance = mContext.getString(R.string.r7, balanceStr);
        String needPay = mContext.getString(R.string.q7, String.valueOf(payablePoints));
        // The span offsets are fixed character counts in the formatted strings. The balance colour
        // runs from index 3 to two characters before the end, and the amount colour runs from
        // index 3 to one character before the end. Changing the wording of these resources shifts
        // what gets coloured.
        final int balanceStart = 3;
        final int balanceEnd = leftBalance.length() - 2;
        final int moneyStart = balanceStart;
        final int moneyEnd = needPay.length() - 1;
        SpannableString leftBalanceSpan = new SpannableString(leftBalance);
        leftBalanceSpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), balanceStart, balanceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString needPaySpan = new SpannableString(needPay);
        // The first three characters and the last character get one colour and the middle amount
        // gets another. The whole string is bold.
        needPaySpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        needPaySpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), moneyStart, moneyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        needPaySpan.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.a2a)), moneyEnd, needPay.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        needPaySpan.setSpan(new StyleSpan(Typeface.BOLD), 0, needPay.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The pay bar shows both the amount due and the balance, while the quick-charge bar shows
        // only the balance.
        rechargeBarView.setDeepText(needPaySpan);
        rechargeBarView.setLightText(leftBalanceSpan);
        quickChargeView.setDeepText(leftBalanceSpan);
    }

    /**
     * Sets discountCouponCount to the smaller of couponLimit and totalPrice when coupon items
     * exist, so a limit of 500 on a total of 300 gives 300. The coupon row is shown, and its
     * exposure tracked, only when that count is positive.
     */
    private void updateCouponViews() {
        discountCouponCount = 0;
        if (couponItems != null && couponItems.size() > 0) {
            if (couponLimit >= totalPrice) {
                discountCouponCount = totalPrice;
            } else {
                discountCouponCount = couponLimit;
            }
            couponIconView.setBackgroundResource(R.drawable.r8);
            couponIconView.setText(mContext.getString(R.string.acz));
            couponNameView.setText(mContext.getString(R.string.a93, String.valueOf(discountCouponCount)));
            if (discountCouponCount > 0) {
                couponLayout.setVisibility(View.VISIBLE);
                // Runs on every refresh that leaves the row visible, so each redraw records
                // another exposure.
                AutoTracker.trackCol(new AutoTrackerItem.Builder()
                        .setPn(((BaseActivity) mContext).getTag())
                        .setPdt("1")
                        .setPdid(String.valueOf(bookId))
                        .setCol("tip")
                        .buildCol());
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        // NONUSE_COUPON is checked by reference, and it gets its own name and description text
        // instead of a point value.
        DiscountCoupon coupon = CouponSelector.selectBestCoupon(discountCoupons, totalPrice, referenceTime);
        if (coupon != null) {
            if (coupon != DiscountCoupon.NONUSE_COUPON) {
                discountCouponNameView.setText(mContext.getString(R.string.af0, String.valueOf(coupon.getPoint())));
                discountCouponDescView.setText(mContext.getString(R.string.cv6));
            } else {
                discountCouponNameView.setText(mContext.getString(R.string.baz));
                discountCouponDescView.setText(mContext.getString(R.string.xi));
            }
        }
    }

    /**
     * Records the tip as seen in the preference that refreshViews reads for the red dot. This
     * happens only when the context is an RxAppCompatActivity; otherwise only the click is
     * tracked.
     */
    private void onBuyTipClick(View v) {
        if(mContext instanceof RxAppCompatActivity) {
            BuyTipUtil.showSubscribeExplain((RxAppCompatActivity)mContext, bookId, 1);
            PreferenceUtils.setInt(mContext, "BUY_TIP_RED_DOT", 1);
            buyTipDotsView.setVisibility(View.GONE);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Sends a logged-out user to login instead of charging.
     */
    private void onQuickChargeClick(View v) {
        if (!isUserLoggedIn()) {
            loginUser();
        } else {
            isNormalCharge = false;
            isQuickCharge = true;
            // The shortfall in points divided by 100 gives the charge amount, rounded to two
            // decimals. Payable points of 1250 with a balance of 300 give 9.5.
            double money = (double) (payablePoints - balance) / 100f;
            money = QDReChargeUtil.roundToScale(money, 2);
            // The amount can be zero or negative if the balance already covers the price.
            QDReChargeUtil.recharge((BaseActivity) mContext, 1, money, null);
            Logger.d("BatchOrderDialogForFullBook", "快捷充值，金额：" + money);
        }
        AppClickTracker.trackView(v);
    }

    /**
     * Opens the activity's regular charge flow with a fixed source tag and code.
     */
    private void onNormalChargeClick(View v) {
        isNormalCharge = true;
        isQuickCharge = false;
        ((BaseActivity) mContext).charge("BatchOrderDialog", 119);
        Logger.d("BatchOrderDialogForFullBook", "普通充值");
        AppClickTracker.trackView(v);
    }

    /**
     * Hides this dialog while the coupon list is open. Because dismiss() runs, the download
     * callback is unregistered until show() registers it again. The list dialog is built once; the
     * counteract value and items are passed only at that point, and a reused dialog keeps them.
     */
    private void onCouponLayoutClick(View v) {
        dismiss();
        if (couponSelectDialog == null) {
            couponSelectDialog = new CouponListDialog(mContext);
            couponSelectDialog.setCounteract2(discountCouponCount);
            couponSelectDialog.setData(couponItems, null);
            couponSelectDialog.show();
        } else {
            if (!couponSelectDialog.isShowing()) couponSelectDialog.show();
        }
        // Set on every click so that closing the list always brings this dialog back.
        couponSelectDialog.setOnDismissListener(this::onCouponDialogDismiss);

        AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn(((BaseActivity) mContext).getTag())
                .setPdt("1")
                .setPdid(String.valueOf(bookId))
                .setBtn("layoutCoupon")
                .buildClick());

        AppClickTracker.trackView(v);
    }

    /**
     * Calls show() again, which rechecks the network, re-registers the download callback and
     * reloads the data.
     */
    private void onCouponDialogDismiss(DialogInterface dialog) {
        BatchOrderFullBookDialog.this.show();
    }

    /**
     * If the dialog is showing, dismiss() unregisters the download callback. Otherwise it is
     * unregistered here directly, so either path releases it once.
     */
    public void releaseResources() {
        BusHolder.getBus().unregister(this);
        if (isShowing()) {
            dismiss();
        } else {
            if (downloadCallback != null && mContext != null) {
                downloadCallback.unregister(mContext);
            }
        }
    }

    /**
     * Updates fields only when the response has a "Data" object containing "Balance". A missing
     * "TotalPrice" sets the total to 0. Malformed JSON is logged and leaves both fields unchanged.
     */
    protected void parseBalanceResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject data = jsonObject.optJSONObject("Data");
            if (data == null || !data.has("Balance")) {
                return;
            }

            balance = data.optLong("Balance");
            totalPrice = data.optInt("TotalPrice", 0);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Starts or stops the spinner shown while a charge is in progress.
     */
    protected void setChargingLoading(boolean showLoading) {
        if (showLoading) {
            chargingLoadingView.setVisibility(View.VISIBLE);
            chargingLoadingView.playAnimationStyle(1);
        } else {
            chargingLoadingView.setVisibility(View.GONE);
            chargingLoadingView.stopAnimation();
        }
    }

    protected void setLoadingLayoutVisible(boolean visible) {
        if (visible) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * While a download runs, the pay bar shows progress and its action is disabled.
     */
    public void updateActionButton() {
        if (isDownloading) {
            rechargeBarView.setProgressBarStatus(true);
            rechargeBarView.setActionEnable(false);
        } else {
            rechargeBarView.setProgressBarStatus(false);
            rechargeBarView.setActionEnable(true);
        }
    }

    /**
     * Unregisters the download callback before the base dismissal.
     */
    @Override
    public void dismiss() {
        if (downloadCallback != null && mContext != null) {
            downloadCallback.unregister(mContext);
        }
        super.dismiss();
    }

    /**
     * Inflates the layout and binds every view; the update methods dereference these views, so
     * they need this step to have run first.
     */
    @Override
    protected View getView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.batch_order_pop_layout_for_whole_book, null);
        initViews();
        return mView;
    }

    /**
     * Called from show() and again after a cancelled download.
     */
    protected abstract void loadData();

    /**
     * If the book is not already available locally, it is looked up by id and added when found;
     * nothing happens if the lookup returns null.
     */
    protected void ensureBookLoaded() {
        if (!QDBookManager.getInstance().isBookAvailable(bookId)) {
            BookItem book = QDBookManager.getInstance().getBookByQdId(bookId);
            if (book != null) {
                QDBookManager.getInstance().addBookWithSyncFlag(book, false, false);
            }
        }
    }

    /**
     * Redraws coupons, then prices, then the charge bars. When the balance covers payablePoints,
     * the pay bar is shown. Otherwise the quick-charge bar shows the shortfall divided by 100 and
     * rounded to two decimals; for example, balance 0 and payable 199 give 1.99.
     */
    protected void refreshViews() {
        updateCouponViews();
        updatePriceViews();

        if (balance >= payablePoints) {
            // Visibility is changed only when it differs, so repeated refreshes leave views that
            // are already correct alone.
            if (rechargeBarView.getVisibility() != View.VISIBLE) {
                rechargeBarView.setVisibility(View.VISIBLE);
            }
            if (quickChargeView.getVisibility() != View.GONE) {
                quickChargeView.setVisibility(View.GONE);
            }

            if (isBatchMode) {
                rechargeBarView.setActionText(getStringRes(R.string.aen));
            } else {
                rechargeBarView.setActionText(getStringRes(R.string.ctx));
            }
        } else {
            if (rechargeBarView.getVisibility() != View.GONE) {
                rechargeBarView.setVisibility(View.GONE);
            }
            if (quickChargeView.getVisibility() != View.VISIBLE) {
                quickChargeView.setVisibility(View.VISIBLE);
            }
            quickChargeView.refreshChargeWay();
            double money = (double) (payablePoints - balance) / 100.0f;
            quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + " ¥ " + QDReChargeUtil.roundToScale(money, 2));
        }

        // 红点
        int flag =  PreferenceUtils.getInt(mContext, "BUY_TIP_RED_DOT", 0);
        buyTipDotsView.setVisibility(flag == 0 ? View.VISIBLE : View.GONE);

        // 优惠券
        DiscountCoupon c = CouponSelector.selectBestCoupon(discountCoupons, totalPrice, referenceTime);
        if (c != null) {
            discountCouponLayout.setVisibility(View.VISIBLE);
        } else {
            discountCouponLayout.setVisibility(View.GONE);
        }

        // The tip container is shown only when at least one of its two rows is visible.
        if (couponLayout.getVisibility() == View.VISIBLE || discountCouponLayout.getVisibility() == View.VISIBLE) {
            tipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            tipInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the loading animation at once. It hides the quick-charge bar and the tip container
     * and shows a placeholder price until data arrives.
     */
    protected void initViews() {
        loadingLayout = mView.findViewById(R.id.batch_order_loading_layout);
        loadingAnimationView = mView.findViewById(R.id.loading_animation_view);
        loadingAnimationView.playAnimationStyle(1);
        chargingLoadingView = mView.findViewById(R.id.pbCharging);
        bookNameView = mView.findViewById(R.id.tvBookName);
        bookPriceView = mView.findViewById(R.id.tvBookPrice);
        originPriceView = mView.findViewById(R.id.tvBookOriginPrice);
        tipInfoLayout = mView.findViewById(R.id.tip_info_layout);
        couponLayout = mView.findViewById(R.id.coupon_layout);
        couponIconView = mView.findViewById(R.id.coupon_icon);
        couponNameView = mView.findViewById(R.id.coupon_name);
        discountCouponLayout = mView.findViewById(R.id.discount_coupon_layout);
        discountCouponNameView = mView.findViewById(R.id.discount_coupon_name);
        discountCouponDescView = mView.findViewById(R.id.discount_coupon_desc);
        buyTipView = mView.findViewById(R.id.tvBuyTip);
        buyTipDotsView = mView.findViewById(R.id.buyTipDotsView);
        buyTipView.setOnClickListener(this::onBuyTipClick);

        rechargeBarView = mView.findViewById(R.id.rechargeBarView);
        quickChargeView = mView.findViewById(R.id.quickChargeView);
        quickChargeView.setPageName("quick_charge_book");
        quickChargeView.setQuickChargeListener(this::onQuickChargeClick);
        quickChargeView.setOtherChargeListener(this::onNormalChargeClick);
        couponLayout.setOnClickListener(this::onCouponLayoutClick);

        quickChargeView.setViewType(1);
        rechargeBarView.setViewType(1);

        quickChargeView.setVisibility(View.GONE);

        bookNameView.setText(bookName);
        bookPriceView.setText(String.format("--%1$s", getStringRes(R.string.ad6)));

        tipInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 根据资源id获取文字
     *
     * @param res 资源id
     */
    protected String getStringRes(int res) {
        // Returns an empty string when there is no context instead of throwing.
        return mContext == null ? "" : mContext.getString(res);
    }

    /**
     * Does nothing unless the context is a BaseActivity.
     */
    protected void loginUser() {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).login();
        }
    }

    public void onResumeView(){

    }

    public void onPauseView(){

    }

    public void onChargeStateChanged(boolean success) {

    }

    /**
     * Consumes every message without acting on it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    /**
     * The callback is created once and reused. It is registered on every show() and unregistered
     * on dismiss(), and each handler ignores events for other book ids.
     */
    protected void startDownloadCallback() {
        if (downloadCallback == null) {
            downloadCallback = new QDBookDownloadCallback() {
                @Override
                public void onChapterUpdated(long qdBookID, int resultCode) {
                    if (qdBookID != bookId) {
                        return;
                    }

                    Logger.d("BatchOrderDialogForFullBook", "下载回调：updateListFinish    qdbookid = " + qdBookID + "    code = " + resultCode);
                }

                @Override
                protected void onDownloadCancelled(long bookId) {
                    if (bookId != BatchOrderFullBookDialog.this.bookId) {
                        return;
                    }

                    // On cancellation the download flag is cleared and the pay bar is re-enabled
                    // with new text. A toast is shown and the data is reloaded.
                    Logger.d("BatchOrderDialogForFullBook", "下载回调：downLoadFinish    qdbookid = " + bookId);

                    isDownloading = false;
                    updateActionButton();
                    QDToast.show(mContext, getStringRes(R.string.cts), true);
                    rechargeBarView.setProgressBarStatus(false);
                    rechargeBarView.setActionEnable(true);
                    rechargeBarView.setActionText(getStringRes(R.string.mf));
                    loadData();
                }

                @Override
                protected void onDownloadError(long bookId, int resultCode, String error) {
                    if (bookId != BatchOrderFullBookDialog.this.bookId) {
                        return;
                    }

                    Logger.d("BatchOrderDialogForFullBook", "下载回调：downloadError    qdbookid = " + bookId + "    msg = " + error);

                    // Leaves isDownloading unchanged, so the button keeps whatever state that flag
                    // gives it.
                    updateActionButton();
                    QDToast.show(mContext, error, 1);
                }

                @Override
                protected void onDownloadFinished(long bookId) {
                    if (bookId != BatchOrderFullBookDialog.this.bookId) {
                        return;
                    }

                    Logger.d("BatchOrderDialogForFullBook", "下载回调：beginDownLoad    qdbookid = " + bookId);
                    // Setting the flag here disables the pay bar action through
                    // updateActionButton.
                    isDownloading = true;
                    updateActionButton();
                }

                @Override
                protected void onDownloadProgress(long bookId, int percent) {
                    if (bookId != BatchOrderFullBookDialog.this.bookId) {
                        return;
                    }

                    Logger.d("BatchOrderDialogForFullBook", "下载回调：downLoadChapterList    qdbookid = " + bookId + "    progress = " + percent);
                    // Puts the download percentage into the pay bar's action text.
                    rechargeBarView.setActionText(mContext == null ? "" : mContext.getString(R.string.pg, percent));
                }
            };
        }
        downloadCallback.register(mContext);
    }

    /**
     * True only for a logged-in BaseActivity context.
     */
    protected boolean isUserLoggedIn() {
        return mContext != null && mContext instanceof BaseActivity && ((BaseActivity) mContext).isLogin();
    }

    /**
     * Without a network, this shows a toast and returns, so the dialog never appears. Otherwise
     * the download state is read before the callback registers, and prices are drawn from the
     * current fields before loadData() runs.
     */
    @Override
    public void show() {
        if(!NetworkUtils2.isNetworkAvailable()){
            QDToast.show(mContext, ErrorCode.getResultMessage(-10004), 1);
            return;
        }
        super.show();
        isDownloading = QDBookDownloadManager.getInstance().isDownloading(bookId);
        startDownloadCallback();
        updatePriceViews();
        updateActionButton();
        loadData();
    }
}
