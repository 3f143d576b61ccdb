/*
 * Shows pricing for one book and, when the reply asks for it, sends an order with the best
 * discount coupon; otherwise it queues the book for download. loadData requests the price info,
 * copies price, balance, mode and coupon fields into the inherited state and calls refreshViews;
 * that method dismisses the dialog when the reply's Activity value is 0. Clicks from the recharge
 * bar reach onClick, which picks purchaseWithCoupon or addToDownloadQueue from the login state and
 * isBatchMode. isFetchingInfo and isPurchasing stop a second request of either kind while one is
 * in flight. A TimestampHolder of type 100 updates referenceTime, which feeds coupon selection,
 * and re-renders the dialog.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.content.Context;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.bus.TimedParam;
import com.jaltelio.QDReader.component.api.ChapterListApi;
import com.jaltelio.QDReader.component.bll.manager.QDBookDownloadManager;
import com.jaltelio.QDReader.component.json.QDGsonProvider;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.event.TimestampHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.DiscountCoupon;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.ui.activity.SelectDiscountCouponActivity;
import com.jaltelio.QDReader.util.CouponSelector;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchOrderDialogForSeriesBook extends BatchOrderFullBookDialog implements View.OnClickListener {
    /**
     * Set while the info request is in flight; loadData returns at once while it is set, and both
     * callbacks clear it.
     */
    private boolean isFetchingInfo;
    /**
     * Set just before the coupon request goes out and cleared in both of its callbacks;
     * purchaseWithCoupon ignores calls while it is set, so a double tap cannot send two requests.
     */
    private boolean isPurchasing;

    public BatchOrderDialogForSeriesBook(Context context, long bookId, String bookName) {
        super(context, bookId, bookName);
    }

    /**
     * Guards run in order: busy flag, then login (starts login instead), then network (toast
     * instead). isPurchasing is set only after all three pass, so an early return never leaves it
     * stuck.
     */
    private void purchaseWithCoupon() {
        AppMethodBeat.i(24493);
        if (isPurchasing) {
            AppMethodBeat.o(24493);
            return;
        }
        if (!isUserLoggedIn()) {
            loginUser();
            AppMethodBeat.o(24493);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(this.mContext, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(24493);
            return;
        }
        isPurchasing = true;
        // The best coupon is recomputed from the current list, price and referenceTime on each
        // call, so a later TimestampHolder event can change which coupon is sent.
        DiscountCoupon bestCoupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.referenceTime);
        // A null result or the NONUSE_COUPON_ID sentinel both send an empty id; any other coupon
        // sends its numeric id as text, e.g. id 42 becomes "42".
        String couponId = bestCoupon == null || bestCoupon.getDiscountId() == DiscountCoupon.NONUSE_COUPON_ID ? "" : String.valueOf(bestCoupon.getDiscountId());
        ChapterListApi.b(this.mContext, this.bookId, 1, couponId, null, new ChapterListApi.ChapterListCallback() {
            @Override
            public void onSuccess(String data) {
                AppMethodBeat.i(24479);
                isPurchasing = false;
                // The bus post is wrapped so that a failure there is only logged and cannot stop
                // the reload, balance parsing and download queuing below.
                try {
                    BaseParam paramBase = new TimedParam(163);
                    paramBase.setArgs(new Object[]{bookId});
                    BusHolder.getBus().post(paramBase);
                } catch (Exception e) {
                    Logger.exception(e);
                }
                ensureBookLoaded();
                parseBalanceResponse(data);
                addToDownloadQueue();
                AppMethodBeat.o(24479);
            }

            @Override
            public void onError(int code, String msg) {
                AppMethodBeat.i(24487);
                isPurchasing = false;
                // Code -1109315 gets no toast; any other code shows the server message, or the
                // stock message for the code when that message is blank.
                if (code != -1109315) {
                    QDToast.show(mContext, StringUtils2.isBlank(msg) ? ErrorCode.getResultMessage(code) : msg, 1);
                }
                AppMethodBeat.o(24487);
            }
        }, "");
        AppMethodBeat.o(24493);
    }

    /**
     * Reached after a successful purchase, or straight from onClick when isBatchMode is false. It
     * needs network, makes sure a download callback exists before enqueuing, and skips the enqueue
     * when the manager already reports this book as downloading.
     */
    private void addToDownloadQueue() {
        AppMethodBeat.i(24502);
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(this.mContext, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(24502);
            return;
        }
        ensureBookLoaded();
        if (this.downloadCallback == null) {
            startDownloadCallback();
        }
        if (!QDBookDownloadManager.getInstance().isDownloading(this.bookId)) {
            QDBookDownloadManager.getInstance().enqueueChapterTask(this.bookId, true, true);
        }
        AppMethodBeat.o(24502);
    }

    /**
     * Opens coupon selection preselected on the best coupon; when CouponSelector returns null
     * nothing opens, but the click is still tracked.
     */
    private void onBuyTipClick(View view) {
        AppMethodBeat.i(24521);
        DiscountCoupon bestCoupon = CouponSelector.selectBestCoupon(this.discountCoupons, this.totalPrice, this.referenceTime);
        if (bestCoupon != null) {
            SelectDiscountCouponActivity.start(this.mContext, this.discountCoupons, bestCoupon.getDiscountId(), this.totalPrice, this.bookId);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24521);
    }

    /**
     * Guards check the busy flag, then network, then login; this is the reverse of the login and
     * network order in purchaseWithCoupon. The loading layout is shown and isFetchingInfo is set
     * only once the request is about to go out. refreshViews hides the layout on success and
     * onFailed hides it on failure.
     */
    @Override
    protected void loadData() {
        AppMethodBeat.i(24471);
        if (isFetchingInfo) {
            AppMethodBeat.o(24471);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            QDToast.show(this.mContext, ErrorCode.getResultMessage(-10004), 1);
            AppMethodBeat.o(24471);
            return;
        }
        if (!isUserLoggedIn()) {
            loginUser();
            AppMethodBeat.o(24471);
            return;
        }
        setLoadingLayoutVisible(true);
        isFetchingInfo = true;
        ChapterListApi.i(this.mContext, this.bookId, new JsonHttpCallback() {
            @Override
            public void onFailed(QDHttpResp resp, String errorMsg) {
                AppMethodBeat.i(24527);
                isFetchingInfo = false;
                setLoadingLayoutVisible(false);
                if (resp != null) {
                    int errorCode = resp.getErrorCode();
                    // An error code of 401 starts login and still toasts the message for that
                    // code.
                    if (errorCode == 401) {
                        loginUser();
                        QDToast.show(mContext, ErrorCode.getResultMessage(errorCode), 1);
                    } else {
                        QDToast.show(mContext, StringUtils2.isBlank(errorMsg) ? ErrorCode.getResultMessage(errorCode) : errorMsg, 1);
                    }
                } else {
                    // With no response object, for example when onJsonSuccess forwards a bad reply
                    // here, the server message is shown, or a stock string when it is blank.
                    QDToast.show(mContext, StringUtils2.isBlank(errorMsg) ? getStringRes(R.string.ajd) : errorMsg, 1);
                }
                AppMethodBeat.o(24527);
            }

            @Override
            public void onJsonSuccess(JSONObject data, String message, int code) {
                AppMethodBeat.i(24509);
                isFetchingInfo = false;
                int result = data.optInt("Result", -1);
                String msg = data.optString("Message", "");
                JSONObject jData = data.optJSONObject("Data");
                // Result 0 and 401 both count as usable. Any other result, or a missing Data
                // object, ends here: -2 starts login, and anything else goes through onFailed with
                // a null response, which hides the loading layout and toasts the message.
                boolean isInvalidResponse = result != 0 && result != 401;
                if (isInvalidResponse || jData == null) {
                    if (result == -2) {
                        loginUser();
                    } else {
                        onFailed(null, msg);
                    }
                    AppMethodBeat.o(24509);
                    return;
                }
                // NeedBuy defaults to 1, so a reply without it puts the dialog in batch mode, and
                // clicks then go to purchaseWithCoupon.
                boolean isBindingMobile = jData.optInt("NeedBuy", 1) == 1;
                totalPrice = jData.optInt("TotalPrice", 0);
                balance = jData.optLong("Balance", 0);
                isBatchMode = isBindingMobile;
                // Activity defaults to -1; only an explicit 0 makes refreshViews dismiss the
                // dialog.
                pendingCount = jData.optInt("Activity", -1);
                couponLimit = jData.optInt("CouponAmount");
                couponCount = jData.optInt("CouponPrice");
                // PriceInfo, when present, replaces totalPrice with DiscountPrice, and each
                // missing key falls back to the current total. Example: with TotalPrice 100 and
                // PriceInfo {DiscountPrice: 80}, totalPrice becomes 80, and originalPrice also
                // becomes 80, because OriginPrice defaults to the already updated totalPrice.
                JSONObject priceInfo = jData.optJSONObject("PriceInfo");
                if (priceInfo != null) {
                    totalPrice = priceInfo.optInt("DiscountPrice", totalPrice);
                    discountRate = priceInfo.optInt("DiscountType", -1);
                    originalPrice = priceInfo.optInt("OriginPrice", totalPrice);
                }
                JSONArray couponArray = jData.optJSONArray("Coupons");
                // couponItems is cleared before each parse, so entries from an earlier load do not
                // linger; an absent or empty Coupons array leaves it empty.
                couponItems.clear();
                if (couponArray != null && couponArray.length() > 0) {
                    for (int i = 0; i < couponArray.length(); ++i) {
                        JSONObject couponObj = couponArray.optJSONObject(i);
                        CouponItem item = new CouponItem(couponObj);
                        couponItems.add(item);
                    }
                }
                // DisCountCoupons is parsed with Gson into DiscountCoupon objects. When the array
                // is absent, discountCoupons is set to null, and that null is what coupon
                // selection and onBuyTipClick then receive.
                JSONArray discountCouponArray = jData.optJSONArray("DisCountCoupons");
                if (discountCouponArray != null) {
                    discountCoupons = (ArrayList) QDGsonProvider.getGson().fromJson(discountCouponArray.toString(), new TypeToken<ArrayList<DiscountCoupon>>() {
                    }.getType());
                } else {
                    discountCoupons = null;
                }
                // Runs only for a usable reply; refreshViews also hides the loading layout that
                // loadData showed.
                refreshViews();
                AppMethodBeat.o(24509);
            }
        });
        AppMethodBeat.o(24471);
    }

    @Override
    public void releaseResources() {
        AppMethodBeat.i(24445);
        super.releaseResources();
        AppMethodBeat.o(24445);
    }

    /**
     * Otto subscriber that handles only type 100 events. The event's timestamp becomes
     * referenceTime for coupon selection, and any exception from the re-render goes to MonitorUtil
     * instead of being thrown back into the bus.
     */
    @Subscribe
    public void handleEvent(TimestampHolder holder) {
        AppMethodBeat.i(24438);
        if (holder.getType() == 100) {
            referenceTime = holder.getTimestamp();
            try {
                refreshViews();
            } catch (Exception e) {
                MonitorUtil.uploadException("BatchOrderException", e);
            }
        }
        AppMethodBeat.o(24438);
    }

    /**
     * Clears isQuickCharge each time the view resumes; onClick drops clicks while the flag is set.
     */
    @Override
    public void onResumeView() {
        isQuickCharge = false;
    }

    /**
     * When the quick-charge flag is set and the dialog is showing, the quick-charge view is
     * swapped for the recharge bar and the charging spinner is shown. After 3000 ms the flag is
     * cleared, the spinner is stopped and purchaseWithCoupon is called.
     */
    @Override
    public void onPauseView() {
        AppMethodBeat.i(24510);
        if (isQuickCharge && isShowing()) {
            quickChargeView.setVisibility(View.GONE);
            rechargeBarView.setVisibility(View.VISIBLE);
            setChargingLoading(true);
            eventBinder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(24503);

                    isQuickCharge = false;
                    setChargingLoading(false);
                    purchaseWithCoupon();
                    AppMethodBeat.o(24503);
                }
            }, 3000L);
        }
        AppMethodBeat.o(24510);
    }

    /**
     * A pendingCount of 0 shows a toast and dismisses the dialog if it is still showing, and
     * returns without calling super, so nothing is rendered. Any other value, including the
     * default -1, renders through the parent.
     */
    @Override
    protected void refreshViews() {
        AppMethodBeat.i(24478);
        setLoadingLayoutVisible(false);
        if (pendingCount == 0) {
            QDToast.show(this.mContext, getStringRes(R.string.ag1), 1);
            if (isShowing()) {
                dismiss();
            }
            AppMethodBeat.o(24478);
            return;
        }
        super.refreshViews();
        AppMethodBeat.o(24478);
    }

    /**
     * Listeners are attached after super.initViews: this dialog becomes the recharge bar's action
     * listener, and the coupon row calls onBuyTipClick.
     */
    @Override
    protected void initViews() {
        AppMethodBeat.i(24443);
        super.initViews();
        rechargeBarView.setActionListener(this);
        discountCouponLayout.setOnClickListener(v -> onBuyTipClick(v));
        AppMethodBeat.o(24443);
    }

    /**
     * Rapid repeat clicks and clicks during a quick charge are dropped but still tracked.
     * Otherwise a logged-out user is sent to login, batch mode orders with the best coupon, and
     * non-batch mode only queues the download.
     */
    @Override
    public void onClick(View v) {
        AppMethodBeat.i(24458);
        if (ClickGuard.isRapidClick() || isQuickCharge) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(24458);
            return;
        }
        if (!isUserLoggedIn()) {
            loginUser();
        } else if (isBatchMode) {
            purchaseWithCoupon();
        } else {
            addToDownloadQueue();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(24458);
    }

    /**
     * Both charge flags are reset before the parent shows the dialog, so a quick-charge state left
     * from an earlier showing cannot block onClick.
     */
    @Override
    public void show() {
        AppMethodBeat.i(24450);
        isQuickCharge = false;
        isNormalCharge = false;
        super.show();
        AppMethodBeat.o(24450);
    }
}
