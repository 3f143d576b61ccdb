/*
 * Sells every chapter of one book through the inherited batch-order dialog, or downloads the book
 * when no purchase is needed. loadData fetches price, balance, discount and coupon data, stores
 * them in inherited fields and calls refreshViews. The recharge bar's action goes to onClick,
 * which either buys the book with the best coupon for the current time and then downloads it, or
 * downloads straight away. The flags loading and purchasing stop overlapping requests. A quick
 * charge triggers a reload three seconds after the dialog pauses. TimestampHolder bus events
 * update the reference time used for coupon choice. releaseResources unregisters the downloader
 * receiver and drops pending handler work.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TimestampHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ChapterDownloader;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.ui.activity.SelectDiscountCouponActivity;
import com.jaltelio.QDReader.util.CouponSelector;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullChapterBuyDialog extends BatchOrderFullBookDialog implements View.OnClickListener {
    /**
     * Set when the price request starts and cleared in both callbacks; while it is set, loadData
     * does nothing, so repeated reloads never stack requests.
     */
    private boolean loading;
    /**
     * Set only when a purchase request is actually sent and cleared in both callbacks, so repeated
     * taps during a purchase are ignored.
     */
    private boolean purchasing;

    public FullChapterBuyDialog(Context context, long bookId, String bookName) {
        super(context, bookId, bookName);
    }

    private void downloadBook() {
        AppMethodBeat.i(24449);
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(mContext, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(24449);
            return;
        }
        // Runs before the isDownloading check, so it happens whether or not a download is
        // already in progress.
        startDownloadCallback();
        // A download is queued only when none is already running for this book, so a second tap or
        // a buy followed by a tap does not queue it twice.
        if (!QDBookDownloadManager.getInstance().isDownloading(this.bookId)) {
            boolean isJingPai = QDBookManager.getInstance().isJingPai(this.bookId);
            boolean isWholeSale = QDBookManager.getInstance().isWholeSale(this.bookId);
            // A whole-book task is queued only when the book is both JingPai and WholeSale; every
            // other combination queues a chapter task.
            if (isJingPai && isWholeSale) {
                QDBookDownloadManager.getInstance().enqueueBookTask(this.bookId, true, false);
            } else {
                QDBookDownloadManager.getInstance().enqueueChapterTask(this.bookId, true, true);
            }
        }
        AppMethodBeat.o(24449);
    }

    private void onBuyTipClick(View view) {
        AppMethodBeat.i(24472);
        // The picker opens preselected with the best coupon for the current total price and
        // reference time; if no coupon qualifies, nothing opens, but the click is still tracked.
        DiscountCoupon coupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.referenceTime);
        if (coupon != null) {
            SelectDiscountCouponActivity.start(this.mContext, this.discountCoupons, coupon.getDiscountId(), this.totalPrice, this.bookId);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24472);
    }

    @Override
    protected void loadData() {
        AppMethodBeat.i(24414);
        if (this.loading) {
            AppMethodBeat.o(24414);
        } else if (!isUserLoggedIn()) {
            loginUser();
            AppMethodBeat.o(24414);
        } else {
            this.loading = true;
            setLoadingLayoutVisible(true);
            UserApi.loadUserPrivacy(this.mContext, this.bookId, new JsonHttpCallback() {

                @Override
                public void onJsonSuccess(JSONObject json, String message, int code) {
                    AppMethodBeat.i(24476);
                    FullChapterBuyDialog.this.loading = false;
                    FullChapterBuyDialog.this.setLoadingLayoutVisible(false);
                    int result = json.optInt("Result", -1);
                    String resultMessage = json.optString("Message", "");
                    JSONObject data = json.optJSONObject("Data");
                    // A Result of 0 with a Data object goes on to parsing, as does 401. A Result
                    // of -2 starts login. Any other Result goes to onFailed with a null response,
                    // so the server message or the generic string is shown.
                    if (result == 0 && data != null) {
                    } else if (result == -2) {
                        FullChapterBuyDialog.this.loginUser();
                        AppMethodBeat.o(24476);
                        return;
                    } else if (result != 401) {
                        onFailed(null, resultMessage);
                        AppMethodBeat.o(24476);
                        return;
                    }
                    // optInt and optLong give 0 when a key is missing, so an absent price or
                    // balance reads as 0.
                    FullChapterBuyDialog.this.totalPrice = data.optInt("TotalPrice");
                    FullChapterBuyDialog.this.balance = data.optLong("Balance");
                    boolean needBuy = true;
                    // A missing NeedBuy counts as 1, which means buy mode; any other value, such
                    // as 0, makes onClick download instead of buy.
                    if (data.optInt("NeedBuy", 1) != 1) {
                        needBuy = false;
                    }
                    FullChapterBuyDialog.this.isBatchMode = needBuy;
                    FullChapterBuyDialog.this.pendingCount = data.optInt("MTMActivityType", 0);
                    FullChapterBuyDialog.this.couponLimit = data.optInt("CouponAmount");
                    FullChapterBuyDialog.this.couponCount = data.optInt("CouponPrice");
                    JSONObject priceInfo = data.optJSONObject("PriceInfo");
                    if (priceInfo != null) {
                        // PriceInfo values override the plain price. For example, TotalPrice 500
                        // with PriceInfo {DiscountPrice: 400} gives totalPrice 400, and because
                        // OriginPrice is absent, originalPrice also becomes 400 and discountRate
                        // becomes -1.
                        FullChapterBuyDialog.this.totalPrice = priceInfo.optInt("DiscountPrice", FullChapterBuyDialog.this.totalPrice);
                        FullChapterBuyDialog.this.discountRate = priceInfo.optInt("DiscountType", -1);
                        FullChapterBuyDialog.this.originalPrice = priceInfo.optInt("OriginPrice", FullChapterBuyDialog.this.totalPrice);
                    }
                    JSONArray couponArray = data.optJSONArray("Coupons");
                    // Cleared on every load, so each reload replaces the coupons instead of adding
                    // to them.
                    FullChapterBuyDialog.this.couponItems.clear();
                    if (couponArray != null && couponArray.length() > 0) {
                        for (int index = 0; index < couponArray.length(); index++) {
                            JSONObject couponJson = couponArray.optJSONObject(index);
                            CouponItem couponItem = new CouponItem(couponJson);
                            FullChapterBuyDialog.this.couponItems.add(couponItem);
                        }
                    }
                    FullChapterBuyDialog.this.refreshViews();
                    AppMethodBeat.o(24476);
                }

                @Override
                public void onFailed(QDHttpResp resp, String message) {
                    AppMethodBeat.i(24491);
                    FullChapterBuyDialog.this.loading = false;
                    FullChapterBuyDialog.this.setLoadingLayoutVisible(false);
                    // With a response, 401 starts login and shows that code's message, and any
                    // other code shows the server message or the code's message. With no response,
                    // the case used by onJsonSuccess, the fallback is the generic string resource.
                    if (resp != null) {
                        int errorCode = resp.getErrorCode();
                        if (errorCode == 401) {
                            FullChapterBuyDialog.this.loginUser();
                            QDToast.show(FullChapterBuyDialog.this.mContext, ErrorCode.getResultMessage(errorCode), 1);
                        } else {
                            QDToast.show(FullChapterBuyDialog.this.mContext, StringUtils2.isBlank(message) ? ErrorCode.getResultMessage(errorCode) : message, 1);
                        }
                    } else {
                        QDToast.show(FullChapterBuyDialog.this.mContext, StringUtils2.isBlank(message) ? FullChapterBuyDialog.this.mContext.getString(R.string.ajd) : message, 1);
                    }
                    AppMethodBeat.o(24491);
                }
            });
            AppMethodBeat.o(24414);
        }
    }

    @Override
    public void show() {
        AppMethodBeat.i(24400);
        super.show();
        AppMethodBeat.o(24400);
    }

    @Override
    public void onPauseView() {
        AppMethodBeat.i(24459);
        // Acts only after a quick charge started from this dialog. It hides the quick charge view,
        // shows the recharge bar and shows the charging
        // state.
        if (this.isQuickCharge && isShowing()) {
            this.quickChargeView.setVisibility(View.GONE);
            this.rechargeBarView.setVisibility(View.VISIBLE);
            setChargingLoading(true);
            // reload price and balance shortly after a quick charge
            this.eventBinder.postDelayed(new Runnable() {

                @Override
                public void run() {
                    AppMethodBeat.i(24421);
                    // The flag is cleared before reloading, so a later pause does not schedule
                    // another reload unless a new quick charge sets it again.
                    FullChapterBuyDialog.this.isQuickCharge = false;
                    FullChapterBuyDialog.this.setChargingLoading(false);
                    FullChapterBuyDialog.this.loadData();
                    AppMethodBeat.o(24421);
                }
            }, 3000);
        }
        AppMethodBeat.o(24459);
    }

    @Override
    public void onResumeView() {
        // Resuming clears the flag, so only a pause that follows a quick charge without an
        // intervening resume reloads the data.
        this.isQuickCharge = false;
    }

    @Subscribe
    public void handleEvent(TimestampHolder timestampHolder) {
        AppMethodBeat.i(24359);
        // Only event code 100 is handled; every other code is ignored.
        if (timestampHolder.getEventCode() == 100) {
            this.referenceTime = timestampHolder.getTimestamp();
            // Errors from refreshViews are reported to monitoring instead of being thrown back
            // into the bus dispatch.
            try {
                refreshViews();
            } catch (Exception e) {
                MonitorUtil.uploadException("BatchOrderException", e);
            }
        }
        AppMethodBeat.o(24359);
    }

    @Override
    public void releaseResources() {
        AppMethodBeat.i(24392);
        super.releaseResources();
        if (this.mContext != null) {
            ChapterDownloader.getInstance().unregisterReceiver(this.mContext);
        }
        Handler handler = this.eventBinder;
        if (handler != null) {
            // A null token removes every pending callback and message, including a quick-charge
            // reload still waiting to run.
            handler.removeCallbacksAndMessages(null);
        }
        AppMethodBeat.o(24392);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(24370);
        // super runs first so that rechargeBarView and discountCouponLayout exist before listeners
        // are attached.
        super.initViews();
        this.rechargeBarView.setActionListener(this);
        this.discountCouponLayout.setOnClickListener(view -> onBuyTipClick(view));
        AppMethodBeat.o(24370);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(24381);
        // isBatchMode comes from NeedBuy in loadData, so until that first response arrives this
        // uses whatever value the field already had.
        if (this.isBatchMode) {
            buyFullBook();
        } else {
            downloadBook();
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24381);
    }

    private void buyFullBook() {
        AppMethodBeat.i(24433);
        // An empty id sends the purchase without a coupon.
        String couponId = "";
        // Checks run in order: a purchase already in flight, then login, then network. Only the
        // last branch marks a purchase as in flight.
        if (this.purchasing) {
            AppMethodBeat.o(24433);
        } else if (!isUserLoggedIn()) {
            loginUser();
            AppMethodBeat.o(24433);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(this.mContext, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(24433);
        } else {
            this.purchasing = true;
            DiscountCoupon coupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.referenceTime);
            // A coupon id is sent only when selectBestCoupon returns a real coupon, not null and
            // not the NONUSE_COUPON_ID marker.
            if (!(coupon == null || coupon.getDiscountId() == DiscountCoupon.NONUSE_COUPON_ID)) {
                couponId = String.valueOf(coupon.getDiscountId());
            }
            ChapterListApi.b(this.mContext, this.bookId, 2, couponId, null, new ChapterListApi.ChapterListCallback() {

                @Override
                public void onError(int code, String message) {
                    AppMethodBeat.i(24306);
                    FullChapterBuyDialog.this.purchasing = false;
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics").setCol("book_buy_full_chapter_dialog").setPdt("1100").setPdid(String.valueOf(FullChapterBuyDialog.this.bookId)).setDt("1101").setDid(String.valueOf(code)).setEx1(message).buildCol());
                    // Every error is tracked, but error -1109315 shows no toast.
                    if (code != -1109315) {
                        QDToast.show(FullChapterBuyDialog.this.mContext, StringUtils2.isBlank(message) ? ErrorCode.getResultMessage(code) : message, 1);
                    }
                    AppMethodBeat.o(24306);
                }

                @Override
                public void onSuccess(String response) {
                    AppMethodBeat.i(24292);
                    FullChapterBuyDialog.this.purchasing = false;
                    try {
                        // A failure to post the bus event is only logged, so balance parsing and
                        // the download still run.
                        BaseParam timedParam = new TimedParam(163);
                        timedParam.setArgs(new Object[]{Long.valueOf(FullChapterBuyDialog.this.bookId)});
                        BusHolder.getBus().post(timedParam);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                    AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_BookBuyAnalytics").setCol("book_buy_full_chapter_dialog").setPdt("1100").setPdid(String.valueOf(FullChapterBuyDialog.this.bookId)).setDt("1101").setDid("0").buildCol());
                    // After a successful purchase the book is loaded, the balance is parsed from
                    // the response, and the download starts; downloadBook still checks the network
                    // again on its own.
                    FullChapterBuyDialog.this.ensureBookLoaded();
                    FullChapterBuyDialog.this.parseBalanceResponse(response);
                    FullChapterBuyDialog.this.downloadBook();
                    AppMethodBeat.o(24292);
                }
            }, "");
            AppMethodBeat.o(24433);
        }
    }
}
