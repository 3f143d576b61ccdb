/*
 * Runs a one-shot recharge. startCharge builds a PayOrder and gets a charge process from
 * RechargeManager. It places the order, then pays with the returned action info, and reports each
 * stage to the attached view on the main thread. Only one charge runs at a time, because each new
 * call disposes the previous subscription and releases the previous process before creating new
 * ones. The coupon-info and detail methods only defer to ChargeDetailPresenter.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.entity.a.PayRecord;
import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.recharge.RechargeManager;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeCouponWrapper;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ChargeFlowPresenter extends ChargeDetailPresenter {

    /**
     * Process for the current charge; replaced on each startCharge and released by release().
     */
    private IChargeProcess chargeProcess;

    /**
     * Subscription for the place-order-then-pay chain; disposed when a new charge starts.
     */
    private Disposable paySubscription;

    public ChargeFlowPresenter(@NonNull Context context, IChargeDetailContract.View view, int payType) {
        super(context, view, payType);
    }

    @Override
    @SuppressLint("CheckResult")
    public void getChargeCouponInfo(double ratio, int payType) {
        super.getChargeCouponInfo(ratio, payType);
    }

    @Override
    public void getChargeDetailNewInfo() {
        super.getChargeDetailNewInfo();
    }

    @Override
    public void getChargeDetailInfo() {
        super.getChargeDetailInfo();
    }

    private void onPayStart(Disposable disposable) throws Exception {
        if (getView() != null) {
            getView().onPayStart();
        }
    }

    private void onPayError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onPayFailed(throwable.getMessage());
        }
    }

    /**
     * Code 0 shows success and code 1 opens the record's name as a URL; any other code leaves the
     * view unchanged.
     */
    private void onPayResult(PayRecord payRecord) throws Exception {
        if (getView() != null) {
            if (payRecord.code == 0) {
                getView().showPaySuccess();
            } else if (payRecord.code == 1) {
                getView().openUrl(payRecord.name);
            }
        }
    }

    public void startCharge(long ratio, double volume, String chargeTypeId, ReChargeCouponWrapper couponWrapper) {
        // The earlier chain is cancelled first, so its callbacks cannot reach the view once the
        // new order has started.
        if (paySubscription != null && !paySubscription.isDisposed()) {
            paySubscription.dispose();
        }
        if (chargeProcess != null) {
            chargeProcess.release();
        }
        PayOrder chargeOrder = new PayOrder(ratio, volume);
        chargeOrder.setTitle(chargeTypeId);
        // Coupon data is attached only when both the wrapper and its detail exist. The badge is
        // hand-built JSON shaped like
        // {"couponAmount":"A","couponDetails":[N],"couponType":2,"couponYwAmount":"Q"}, where N is
        // NativeInfo inserted as is, so it must already be valid JSON for the array to parse.
        if (couponWrapper != null && couponWrapper.couponDetail != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{");
            stringBuilder.append("\"couponAmount\":\"" + couponWrapper.couponAmount + "\"");
            stringBuilder.append(",");
            stringBuilder.append("\"couponDetails\":[" + couponWrapper.couponDetail.NativeInfo + "]");
            stringBuilder.append(",");
            stringBuilder.append("\"couponType\":2");
            stringBuilder.append(",");
            stringBuilder.append("\"couponYwAmount\":\"" + couponWrapper.couponQdAmount + "\"");
            stringBuilder.append("}");
            chargeOrder.setBadge(stringBuilder.toString());
        }
        // Must come after the order is fully set up, since the finished order is handed to the new
        // process here.
        chargeProcess = RechargeManager.getInstance().createChargeProcess(mContext, mPayType, chargeOrder);

        ChargeAnalyticsReport.reportClick("charge_page",
                ChargeAnalyticsReport.getChargeChannel(mPayType),
                (float) chargeOrder.getRatio(),
                chargeOrder.getOrderId());

        // placeOrder yields action info; the view gets onPayEnd when that arrives, before pay is
        // started with it, and the pay result is then delivered on the main thread. The
        // onSubscribe hook calls onPayStart as soon as the chain is subscribed.
        paySubscription = chargeProcess.placeOrder(false)
                .flatMap(actionInfo -> {
                    if (getView() != null) {
                        getView().onPayEnd();
                    }
                    return chargeProcess.pay(actionInfo);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        payRecord -> onPayResult(payRecord),
                        throwable -> onPayError(throwable),
                        () -> {},
                        disposable -> onPayStart(disposable)
                );
    }

    @Override
    public void release() {
        if (chargeProcess != null) {
            chargeProcess.release();
        }
    }
}
