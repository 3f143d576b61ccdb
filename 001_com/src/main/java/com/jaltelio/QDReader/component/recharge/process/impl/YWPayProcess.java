/*
 * Runs one YWPayCore payment. The constructor registers a PayResultReceiver whose broadcasts go
 * through dispatchResult into two BehaviorSubjects, one answering placeOrder and one answering
 * pay. Calls must come in order: placeOrder creates the subjects that dispatchResult fills and
 * that pay reads, and release unregisters the receiver. On channel 20, pay confirms the order with
 * a validation code. Otherwise pay takes the first broadcast result and, unless its status is 1,
 * polls queryOrder with retries until the order reports status 2.
 */
package com.jaltelio.QDReader.component.recharge.process.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.entity.a.ActionInfo;
import com.jaltelio.QDReader.component.entity.a.PayRecord;
import com.jaltelio.QDReader.component.recharge.ChargeException;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixlefen.pay.core.PayResultCallBack;
import com.ixlefen.pay.core.PayResultReceiver;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.PayParamItem;
import com.ixlefen.pay.core.entity.PayResultItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class YWPayProcess implements IChargeProcess {

    /**
     * Stored exactly as the caller passed it. It is used to start, query and confirm payments and
     * to unregister the receiver.
     */
    private final Context appContext;
    private final PayParamItem payParam;
    /**
     * Set to null only after a successful unregister, so a failed release can be tried again.
     */
    private PayResultReceiver resultReceiver;
    /**
     * Created only by a non-quick placeOrder. It receives the first status -3 or 2 result, or a -6
     * error.
     */
    private BehaviorSubject<PayResultItem> placeOrderSubject;
    /**
     * Recreated by every placeOrder call. As a BehaviorSubject it lets pay subscribe after the
     * broadcast and still get the latest item, as long as the subject has not completed.
     */
    private BehaviorSubject<PayResultItem> payResultSubject;
    /**
     * Holds the latest broadcast result; pay on channel 20 falls back to its order id.
     */
    private PayResultItem lastResult;

    public YWPayProcess(@NonNull Context context, @NonNull PayParamItem payParam) {
        this.appContext = context;
        this.payParam = payParam;
        // A missing product id becomes an empty string before the SDK sees it.
        if(payParam.getProductId() == null) {
            payParam.setProductId("");
        }

        final PayResultReceiver receiver = new PayResultReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
                dispatchResult(getResult());
            }
        };
        resultReceiver = receiver;
        // A failed registration is only logged, not thrown, so construction always succeeds.
        try {
            YWPayCore.registerPayReceiver(context, receiver);
        } catch (Exception e) {
           Logger.exception(e);
        }
    }

    @Override
    public Observable<ActionInfo> placeOrder(final boolean quickPay) {

        // defer starts the SDK only on subscription, so each subscription starts a new order and
        // recreates the subjects. Status -3 becomes an error with code -3. Any other result yields
        // an ActionInfo whose title is the order id, and a null result leaves the title unset.
        return Observable.defer(() -> startPlaceOrder(quickPay)).flatMap((Function<PayResultItem,
                ObservableSource<ActionInfo>>) payResultItem -> {
            if(payResultItem != null && payResultItem.mStatu == -3) {
                return Observable.error(new ChargeException(-3,
                        payResultItem.mInfo));
            }
            ActionInfo actionInfo = new ActionInfo();
            if(payResultItem != null) {
                actionInfo.title = payResultItem.mOrderId;
            }
            return Observable.just(actionInfo);
        });
    }

    @Override
    public Observable<PayRecord> pay(ActionInfo actionInfo) {
        // Channel 20 does not wait for a broadcast result; it confirms the order with a code taken
        // from actionInfo.params.
        if (payParam.getChannelId() == 20) {
            if(actionInfo == null || actionInfo.params == null) {
                return Observable.error(new ChargeException(7002,
                        "validate code is empty"));
            }
            final String orderId;
            // The order id comes from the ActionInfo title, else from the last broadcast, else the
            // call fails with 7003.
            if(!TextUtils.isEmpty(actionInfo.title)) {
                orderId = actionInfo.title;
            } else if(lastResult != null){
                orderId = lastResult.mOrderId;
            } else {
                return Observable.error(new ChargeException(7003,
                        "invalid order id"));
            }
            // A missing or empty message_auth_code fails with 7002 before any SDK call.
            String validateCode = actionInfo.params.optString("message_auth_code", "");
            if(validateCode.isEmpty()) {
                return Observable.error(new ChargeException(7002,
                        "validate code is empty"));
            }
            return requestConfirmPay(payParam.getYWKey(), payParam.getYWGuid(),
                    payParam.getChannelId(), orderId, validateCode)
                    .map(this::toPayResultInfo);
        }
        // Waits for the first item of payResultSubject. Errors that dispatchResult pushes into it
        // (7004, 7005, 7006, 7008 or -6) reach the caller unchanged.
        return payResultSubject.take(1).flatMap(new Function<PayResultItem, ObservableSource<PayResultItem>>() {
            @Override
            public ObservableSource<PayResultItem> apply(PayResultItem item) throws Exception {
                return resolveResult(actionInfo, item);
            }
        }).map(this::toPayResultInfo);
    }

    private Observable<PayResultItem> resolveResult(ActionInfo actionInfo,
                                                PayResultItem item) throws Exception {
        // Status 1 is taken as final without querying the server.
        if(item.mStatu == 1) {
            return Observable.just(item);
        }
        String orderId = item.mOrderId;
        // The result's own order id wins; the ActionInfo title is used only when that id is empty.
        if(TextUtils.isEmpty(orderId) && actionInfo != null && !TextUtils.isEmpty(actionInfo.title)) {
            orderId = actionInfo.title;
        }
        // Channel 12 retries every 1000 ms, since the fixed attemptIndex 0 gives 1000 × 2^0. Other
        // channels wait 200, 400 and 800 ms. Both allow three retries on 7009 before failing with
        // 7011.
        if(payParam.getChannelId() == 12) {
            return requestQueryOrder(payParam.getYWKey(), payParam.getYWGuid(),
                    orderId, payParam.getChannelId())
                    .retryWhen(createBackoffRetryFunction(3, 1000, 0));
        } else {
            return requestQueryOrder(payParam.getYWKey(), payParam.getYWGuid(),
                    orderId, payParam.getChannelId())
                    .retryWhen(createRetryFunction(3, 200));
        }
    }

    private ObservableSource startPlaceOrder(boolean quickPay) throws Exception {
        // Quick pay skips the place-order step. placeOrder reads payResultSubject itself, so its
        // ActionInfo is built from the pay result. SDK exceptions are reported and swallowed, and
        // the subject is still created.
        if(quickPay) {
            try {
                YWPayCore.quickPay(appContext, payParam);
            } catch (Exception e) {
                String errorMsg = "ywpay quickpay" + e.getMessage();
                CrashReport.postCatchedException(new Throwable(errorMsg));
                e.printStackTrace();
            }
            payResultSubject = BehaviorSubject.create();
            return payResultSubject.take(1);
        }

        // The subjects are created after startPay returns. take(1) means only the first
        // place-order result is used.
        YWPayCore.startPay(appContext, payParam);

        placeOrderSubject = BehaviorSubject.create();
        payResultSubject = BehaviorSubject.create();

        return placeOrderSubject.take(1);
    }

    private PayRecord toPayResultInfo(PayResultItem payisResult) {
        PayRecord info = new PayRecord();
        // Status 1 maps to code 1 with the info text in name. Every other status maps to code 0
        // with mYWAmount stored in createTime.
        if(payisResult.mStatu == 1) {
            info.code = 1;
            info.name = payisResult.mInfo;
        } else {
            info.code = 0;
            info.createTime = payisResult.mYWAmount;
        }
        return info;
    }

    @Override
    public void release() {
        if(resultReceiver != null) {
            try {
                // Unregisters from the same context the receiver was registered with in the
                // constructor.
                appContext.unregisterReceiver(resultReceiver);
                resultReceiver = null;
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    private void dispatchResult(Object resultItem) {
        // Results that are not a PayResultItem are ignored.
        if (resultItem instanceof PayResultItem) {
            PayResultItem item = (PayResultItem) resultItem;
            lastResult = item;
            int code = item.mStatu;
            // Every status except 2 sends one analytics event before the switch.
            if (code != 2) {
                ChargeAnalyticsReport.reportResult("client_charge_result",
                        "charge_page", item.mChannelID
                        , item.mAmount, item.mYWAmount, code, 0, item.mInfo);
            }
            // Only -3, 2 and -6 reach placeOrderSubject. The other failure codes error only
            // payResultSubject, each with its own app code and tracking event.
            switch (code) {
                case -3:
                case 2:
                {
                    if (placeOrderSubject != null) {
                        placeOrderSubject.onNext(lastResult);
                        placeOrderSubject.onComplete();
                    }
                    // On channel 12, a status -3 or 2 result also completes payResultSubject, so
                    // pay goes straight to resolveResult with that result.
                    if (payParam.getChannelId() == 12) {
                        if (payResultSubject != null) {
                            payResultSubject.onNext(lastResult);
                            payResultSubject.onComplete();
                        }
                    }
                    break;
                }
                // SDK codes are remapped here and below: -2 to 7004, -5 to 7006, -4 to 7005 and -1
                // to 7008.
                case -2:
                {
                    if (payResultSubject != null) {
                        payResultSubject.onError(new ChargeException(7004, lastResult.mInfo));
                    }

                    AutoTracker.track(
                            new AutoTrackerItem.Builder()
                                    .setPn("OKR_ChargeAnalytics")
                                    .setCol("charge_result")
                                    .setDt("1101").setDid(String.valueOf(7004)).setEx1("用户取消充值")
                                    .buildCol());
                    break;

                }
                case -5:
                {
                    if (payResultSubject != null) {
                        payResultSubject.onError(new ChargeException(7006, lastResult.mInfo));
                    }

                    AutoTracker.track(
                            new AutoTrackerItem.Builder()
                                    .setPn("OKR_ChargeAnalytics")
                                    .setCol("charge_result")
                                    .setDt("1101").setDid(String.valueOf(7006)).setEx1("SDK版本过低不支持")
                                    .buildCol());
                    break;
                }
                // -6 errors both subjects with the raw code and uploads a monitor event. In that
                // map, mInfo falls back to an empty string when there is no result.
                case -6:
                {
                    if (placeOrderSubject != null) {
                        placeOrderSubject.onError(new ChargeException(-6, lastResult.mInfo));
                    }

                    if (payResultSubject != null) {
                        payResultSubject.onError(new ChargeException(-6, lastResult.mInfo));
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", -6);
                    map.put("message", lastResult != null ? lastResult.mInfo : "");
                    MonitorUtil.uploadWithParams("pay_sdk_exception" , map);

                    AutoTracker.track(
                            new AutoTrackerItem.Builder()
                                    .setPn("OKR_ChargeAnalytics")
                                    .setCol("charge_result")
                                    .setDt("1101").setDid(String.valueOf(-6)).setEx1("充值sdk内部错误")
                                    .buildCol());
                    break;
                }
                case -4:
                {
                    if (payResultSubject != null) {
                        payResultSubject.onError(new ChargeException(7005, lastResult.mInfo));
                    }

                    AutoTracker.track(
                            new AutoTrackerItem.Builder()
                                    .setPn("OKR_ChargeAnalytics")
                                    .setCol("charge_result")
                                    .setDt("1101").setDid(String.valueOf(7005)).setEx1("未安装充值应用")
                                    .setEx2(lastResult!=null ? String.valueOf(lastResult.mChannelID) : "")
                                    .buildCol());
                    break;
                }
                case 4:
                {
                    // hasComplete stops a second emission into a subject already completed by an
                    // earlier status 4 or channel-12 result.
                    if (payResultSubject != null && !payResultSubject.hasComplete()) {
                        payResultSubject.onNext(lastResult);
                        payResultSubject.onComplete();
                    }

                    break;
                }
                case -1:
                {
                    if (payResultSubject != null) {
                        payResultSubject.onError(new ChargeException(7008, lastResult.mInfo));
                    }

                    AutoTracker.track(
                            new AutoTrackerItem.Builder()
                                    .setPn("OKR_ChargeAnalytics")
                                    .setCol("charge_result")
                                    .setDt("1101").setDid(String.valueOf(7008)).setEx1("支付失败")
                                    .buildCol());
                    break;
                }
                case 0:
                case 1:
                case 3:
                    // Results are emitted without completing the subject. Channel 20 skips the
                    // emission because its pay path never reads this subject. The tracking event
                    // is also sent only when the subject exists.
                    if (payResultSubject != null) {
                        if (payParam.getChannelId() != 20) {
                            payResultSubject.onNext(lastResult);
                        }

                        AutoTracker.track(
                                new AutoTrackerItem.Builder()
                                        .setPn("OKR_ChargeAnalytics")
                                        .setCol("charge_result")
                                        .setDt("1101")
                                        .setDid(String.valueOf(0))
                                        .setEx2(lastResult!=null ? String.valueOf(lastResult.mChannelID) : "")
                                        .buildCol());
                    }
                    break;
                default:
                    break;
            }

        }
    }


    private Observable<PayResultItem> requestQueryOrder(String key, String guid, String orderId,
                                                        int channelId) {
        // create runs the query on subscription, so each resubscription by retryWhen issues a new
        // queryOrder call.
        return Observable.create(emitter -> requestQueryOrder(key, guid, orderId,
                channelId, emitter));
    }

    private void requestQueryOrder(String key, String guid, String orderId, int channelId,
                                   ObservableEmitter<PayResultItem> transit) throws Exception {
        YWPayCore.queryOrder(appContext, key, guid, orderId, channelId, new PayResultCallBack() {
            @Override
            public void onError(int i, String s) {
                transit.onError(new ChargeException(i, s));
            }

            @Override
            public void onSuccess(int i, PayResultItem payResultItem) {
                // Status 2 is the only success. Status 1 raises 7009, which the retry functions
                // treat as still processing, and any other status ends with 7010.
                int statusCode = payResultItem.mStatu;
                if(statusCode == 2) {
                    transit.onNext(payResultItem);
                    transit.onComplete();
                } else if(statusCode == 1) {
                    transit.onError(new ChargeException(7009, "订单处理中"));
                } else {
                    transit.onError(new ChargeException(7010, "确认订单超时"));
                }
            }
        });
    }

    /**
     * Pairs each upstream error with its position, 0 to retryCount, from the zipped range.
     */
    static class RetryAttempt {
        Throwable error;
        int attemptIndex;

        RetryAttempt(Throwable error, int attemptIndex) {
            this.error = error;
            this.attemptIndex = attemptIndex;
        }
    }

    private Function<Observable<? extends Throwable>, Observable<?>> createRetryFunction(
            int retryCount, long durationMillis) {
        // Passing -1 makes createBackoffRetryFunction use each attempt's own index as the
        // exponent.
        return createBackoffRetryFunction(retryCount, durationMillis, -1);
    }

    // Retries only while the order is still processing (7009), waiting durationMillis * 2^n between attempts
    private Function<Observable<? extends Throwable>, Observable<?>> createBackoffRetryFunction(
            int retryCount, long durationMillis, int attemptIndex) {
        // A non-negative attemptIndex fixes the exponent and so gives a constant delay. With
        // retryCount 3, errors 0, 1 and 2 wait and resubscribe, and the fourth 7009 (index 3)
        // fails with 7011. Any other error is passed on the first time it appears.
        return observable -> observable.zipWith(Observable.range(0, retryCount + 1), RetryAttempt::new)
                .flatMap((Function<RetryAttempt, ObservableSource<?>>) attempt -> {
                    if (attempt.error instanceof ChargeException) {
                        ChargeException exception = (ChargeException) attempt.error;
                        if (exception.getCode() == 7009) {
                            if(attempt.attemptIndex >= retryCount) {
                                return Observable.error(new ChargeException(7011,
                                        "查询订单结果超时"));
                            }
                            return Observable.timer((long) (durationMillis *
                                            Math.pow(2, attemptIndex >= 0 ? attemptIndex : attempt.attemptIndex)),
                                    TimeUnit.MILLISECONDS);
                        }
                    }
                    return Observable.error(attempt.error);
                });
    }

    private Observable<PayResultItem> requestConfirmPay(String ywKey, String guid, int channelId,
                                                        String orderId, String carrierValiCode) {
        // As with requestQueryOrder, the SDK call runs only on subscription.
        return Observable.create(emitter -> confirmPay(ywKey, guid, channelId,
                orderId, carrierValiCode, emitter));
    }

    private void confirmPay(String ywKey, String guid, int channelId, String orderId,
                            String carrierValiCode, ObservableEmitter<PayResultItem> transit)
            throws Exception {
        // There is no status check here. Any success result reaches toPayResultInfo, where only
        // status 1 becomes code 1.
        YWPayCore.confirmPay(appContext, ywKey, guid,
                channelId, orderId, carrierValiCode, new PayResultCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        transit.onError(new ChargeException(i, s));
                    }

                    @Override
                    public void onSuccess(int i, PayResultItem payResultItem) {
                        transit.onNext(payResultItem);
                        transit.onComplete();
                    }
                });
    }
}
