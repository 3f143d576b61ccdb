/*
 * Splits a recharge into two steps. startPlaceOrder places an order and keeps the returned
 * ActionInfo, and payWithAuthCode later pays that order with a user-entered auth code. The
 * chargeProcess, chargeOrder and payRequest fields carry state between the two calls, so
 * payWithAuthCode can pay only after a place-order request has delivered its action info. View
 * callbacks run on the main thread and are skipped once the view is gone.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.a.PayRecord;
import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.entity.a.ActionInfo;
import com.jaltelio.QDReader.component.recharge.RechargeManager;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.ui.contract.IChargeDetailContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeOrderPresenter extends ChargeDetailPresenter {

    private IChargeProcess chargeProcess;

    /**
     * Action info from the last successful placeOrder; null until it arrives, and reset to null by
     * each startPlaceOrder.
     */
    private ActionInfo payRequest;

    /**
     * Order built by the last startPlaceOrder; payWithAuthCode compares its arguments against it.
     */
    private PayOrder chargeOrder;

    private Disposable placeOrderSub;
    private Disposable paySub;

    public ChargeOrderPresenter(@NonNull Context context, IChargeDetailContract.View view, int payType) {
        super(context, view, payType);
    }

    private void onPlaceOrderError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onPlaceOrderFailed(throwable.getMessage());
        }
    }

    private void storePayRequest(ActionInfo actionInfo) throws Exception {
        payRequest = actionInfo;
    }

    @Override
    public void release() {
        // paySub is left running, so a payment already sent still reports its result.
        if (placeOrderSub != null && !placeOrderSub.isDisposed()) {
            placeOrderSub.dispose();
        }
        if (chargeProcess != null) {
            chargeProcess.release();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void getChargeCouponInfo(double ratio, int payType) {
        super.getChargeCouponInfo(ratio, payType);
    }

    private void onPaySubscribed(Disposable disposable) throws Exception {
        if (getView() != null) {
            getView().onPayStart();
        }
    }

    private void onPayComplete() throws Exception {
        if (getView() != null) {
            getView().onPayEnd();
        }
    }

    private void onPayError(Throwable throwable) throws Exception {
        if (getView() != null) {
            getView().onPayFailed(throwable.getMessage());
        }
    }

    private void onPaySuccess(PayRecord payRecord) throws Exception {
        if (getView() != null) {
            getView().showPaySuccess();
        }
    }

    /**
     * Any earlier place-order request is cancelled and its process released, so a late result
     * cannot overwrite payRequest for the new order.
     */
    public void startPlaceOrder(long ratio, double volume, String chargeIndicatorId) {
        if (placeOrderSub != null && !placeOrderSub.isDisposed()) {
            placeOrderSub.dispose();
        }
        if (chargeProcess != null) {
            chargeProcess.release();
        }
        chargeOrder = new PayOrder(ratio, volume);
        chargeOrder.setSubtitle(chargeIndicatorId);
        // Clearing here makes payWithAuthCode report the order as not ready until the new order's
        // action info is stored.
        payRequest = null;
        chargeProcess = RechargeManager.getInstance().createChargeProcess(mContext, mPayType, chargeOrder);
        placeOrderSub = chargeProcess.placeOrder(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        actionInfo -> storePayRequest(actionInfo)
                        ,throwable -> onPlaceOrderError(throwable)
                );
    }

    @Override
    public void getChargeDetailNewInfo() {
        super.getChargeDetailNewInfo();
    }

    @Override
    public void getChargeDetailInfo() {
        super.getChargeDetailInfo();
    }

    public void payWithAuthCode(long ratio, double volume, String userId, String authCode) {
        IChargeDetailContract.View view = getView();
        if (view == null) {
            return;
        }
        // All three are needed: the process to pay with, the order to compare against, and the
        // stored action info to send.
        if (chargeProcess == null || chargeOrder == null || payRequest == null) {
            view.onPayFailed(mContext.getString(R.string.charge_order_not_ready));
            return;
        }
        // Payment goes ahead only when the stored order matches the arguments: its order id must
        // equal ratio and its ratio must equal volume, compared exactly. Otherwise the view gets
        // the mismatch message.
        if (chargeOrder.getOrderId() == ratio && chargeOrder.getRatio() == volume) {

            // A payment already in flight is cancelled before the new one is sent.
            if (paySub != null && !paySub.isDisposed()) {
                paySub.dispose();
            }
            JSONObject jsonObject = new JSONObject();
            // If the put fails, the stack trace is printed and the request still goes out with the
            // params object as it stands.
            try {
                jsonObject.put("message_auth_code", authCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The auth code travels in the stored action info's params, replacing whatever params
            // it held.
            payRequest.params = jsonObject;
            // Subscribing triggers onPayStart; success, error and completion map to
            // showPaySuccess, onPayFailed and onPayEnd.
            paySub = chargeProcess.pay(payRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            payRecord -> onPaySuccess(payRecord)
                            , throwable -> onPayError(throwable)
                            , () -> onPayComplete()
                            , disposable -> onPaySubscribed(disposable)
                    );
        } else {
            view.onPayFailed(mContext.getString(R.string.charge_order_mismatch));
        }

    }
}
