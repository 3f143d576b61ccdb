/*
 * Adapts the app's recharge flow to the YWPayCore SDK. It translates the app's channel codes into
 * the SDK's pay-channel and coupon-channel ids, builds a PayParamItem for each order and hands it
 * to a YWPayProcess. prepareCharge zips the SDK's pay info with a channel response and combines
 * them in YWChannelDetailInfoMerger on the IO pool. cachedPayInfo and payFlags are shared by two
 * methods: getPayInfo fills them after every fetch, and prepareCharge reuses the cached item once
 * when bit 0x2 is set, then clears both.
 */
package com.jaltelio.QDReader.component.recharge.charge;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jaltelio.QDReader.component.api.NoticeApi;
import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.recharge.ChargeException;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.component.recharge.process.impl.YWPayProcess;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.ixlefen.pay.core.PayInfoCallBack;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.PayInfoRespItem;
import com.ixlefen.pay.core.entity.PayParamItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Map;

public class YWChargeProvider extends ChargeProvider {
    /**
     * Keyed by the app's channel codes 1000 to 1007. A miss yields -1, and createChargeProcess
     * passes that -1 into the PayParamItem unchanged.
     */
    private SparseIntArray payChannelMap = new SparseIntArray();
    /**
     * Has the same keys as payChannelMap but different target ids. A miss yields -1, and
     * getChannelInfo then skips its request.
     */
    private SparseIntArray couponChannelMap = new SparseIntArray();
    /**
     * Maps the card types 1 to 5 onto 2000 to 2004. It is only handed to
     * YWChannelDetailInfoMerger.
     */
    private SparseIntArray cardTypeMap = new SparseIntArray();

    /**
     * Holds the flags argument of the last getPayInfo call. prepareCharge reuses cachedPayInfo
     * only when bit 0x2 is set here.
     */
    private int payFlags;
    private PayInfoRespItem cachedPayInfo;

    public YWChargeProvider() {
        payChannelMap.put(1000, 1);
        payChannelMap.put(1001, 2);
        payChannelMap.put(1002, 3);
        payChannelMap.put(1003, 4);
        payChannelMap.put(1004, 11);
        payChannelMap.put(1005, 20);
        payChannelMap.put(1006, 12);
        payChannelMap.put(1007, 10);

        couponChannelMap.put(1000, 3);
        couponChannelMap.put(1001, 2);
        couponChannelMap.put(1002, 4);
        couponChannelMap.put(1003, 5);
        couponChannelMap.put(1004, 9);
        couponChannelMap.put(1005, 10);
        couponChannelMap.put(1007, 7);
        couponChannelMap.put(1006, 6);

        cardTypeMap.put(1, 2000);
        cardTypeMap.put(2, 2001);
        cardTypeMap.put(3, 2002);
        cardTypeMap.put(4, 2003);
        cardTypeMap.put(5, 2004);
    }

    @Override
    public Observable<ServerResponse<CouponList>> getCoupons(Context context, double ratio, int channelCode) {
        // An unknown channel code becomes -1 and is still sent with the coupon request.
        int couponChannel = couponChannelMap.get(channelCode, -1);
        // Only delivery is moved to the main thread; no subscribeOn is set here.
        return RetrofitManager.getRechargeApi().getCoupons(ratio, couponChannel)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public IChargeProcess createChargeProcess(Context context, int channelCode, @NonNull PayOrder order) {
        int payChannel = payChannelMap.get(channelCode, -1);

        // Logged-out users get an empty key and guid, and the process is still created instead of
        // failing here.
        String key, guid;
        if (QDUserManager.getInstance().isLogin()) {
            guid = QDUserManager.getInstance().getYWGuid();
            key = QDUserManager.getInstance().getYWKey();
        } else {
            guid = key = "";
        }
        // Starts as the order id and is replaced only when the order has a discount.
        long yuanbiAmount = order.getOrderId();
        float cashAmount;
        double ratio = order.getRatio();

        if (order.getDiscount() > 0) {
            // The ratio is rounded up to two decimals, so 12.341 becomes 12.35.
            cashAmount = BigDecimal.valueOf(ratio).setScale(2, BigDecimal.ROUND_CEILING).floatValue();
            // The float goes through String.valueOf so BigDecimal sees exactly 12.35 rather than
            // the float's binary expansion. With a discount of 100 this gives 12.35 × 100 = 1235,
            // truncated by longValue.
            yuanbiAmount = new BigDecimal(String.valueOf(cashAmount))
                    .multiply(BigDecimal.valueOf(order.getDiscount())).longValue();
        } else {
            cashAmount = BigDecimal.valueOf(ratio).setScale(2, BigDecimal.ROUND_CEILING).floatValue();
        }
        PayParamItem payParamItem = new PayParamItem(key, guid, payChannel, 2, yuanbiAmount, cashAmount);
        // Subtitle, content and badge are each attached only when present, and a blank badge adds
        // no coupons entry to the ext map.
        if (order.getSubtitle() != null) {
            payParamItem.setPhoneNum(order.getSubtitle());
        }
        if (order.getContent() != null) {
            payParamItem.setCardInfo(order.getContent(), order.getFooter());
        }
        payParamItem.setProductId(order.getTitle());
        if (!StringUtils2.isBlank(order.getBadge())) {
            payParamItem.putExtMap("coupons", order.getBadge());
        }

        return createProcess(context, payParamItem);
    }


    /**
     * Public and marked for tests, so a test can override it and return its own IChargeProcess
     * instead of starting the SDK.
     */
    @VisibleForTesting
    public IChargeProcess createProcess(Context context, PayParamItem paramItem) {
        return new YWPayProcess(context, paramItem);
    }

    @Override
    public Observable<RechargeInfo> prepareCharge(Context context, int channelCode,
                                                  Map<String, String> extParams) {
        Observable<PayInfoRespItem> infoObservable;
        // The cached item is served only once, because flags and cache are cleared at once and the
        // next call fetches again. Otherwise a fresh fetch runs with flags 1 and stores its result
        // through onPayInfoReceived.
        if (cachedPayInfo != null && (payFlags & 0x2) != 0) {
            infoObservable = Observable.just(cachedPayInfo);
            clearPayFlags();
            cachedPayInfo = null;
        } else {
            infoObservable = getPayInfo(context, 1);
        }
        int couponChannel = couponChannelMap.get(channelCode, -1);
        int channel = payChannelMap.get(channelCode, -1);
        // zip needs one item from each source. getChannelInfo emits a response even on -1 or an
        // error, so only a pay-info failure fails the whole result.
        return Observable.zip(infoObservable, getChannelInfo(context, couponChannel),
                new YWChannelDetailInfoMerger(channel, cardTypeMap))
                .subscribeOn(Schedulers.from(ThreadPools.getIoPool()));
    }


    private Observable<QDHttpResp> getChannelInfo(Context context, int channelCode) {
        // An empty QDHttpResp keeps zip supplied when the channel has no coupon mapping.
        if (channelCode == -1) {
            return Observable.just(new QDHttpResp());
        } else {
            // create delays the request until subscription, which happens on the IO pool chosen in
            // prepareCharge.
            return Observable.create(source -> requestChannelInfo(context, channelCode, source));
        }
    }

    private Observable<PayInfoRespItem> getPayInfo(Context context, int flags) {
        if (!QDUserManager.getInstance().isLogin()) {
            // Code 7001 is raised before any SDK call when no user is logged in.
            return Observable.error(new ChargeException(7001, "user not login"));
        } else {
            String guid = QDUserManager.getInstance().getYWGuid();
            String key = QDUserManager.getInstance().getYWKey();

            // doOnNext runs before the item reaches zip, so the cache is filled even if a later
            // step fails.
            return Observable.<PayInfoRespItem>create(source -> requestPayInfo(context, key, guid, source))
                    .doOnNext(item -> onPayInfoReceived(flags, item));
        }
    }

    private void requestChannelInfo(Context context, int channelCode, ObservableEmitter<QDHttpResp> emitter) throws Exception {
        // Errors are not propagated. Both callbacks emit a non-null response through
        // nonNullResponse and then complete, so zip still fires.
        NoticeApi.a(context, channelCode, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                emitter.onNext(nonNullResponse(qdHttpResp));
                emitter.onComplete();
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                emitter.onNext(nonNullResponse(result));
                emitter.onComplete();
            }
        });
    }

    private QDHttpResp nonNullResponse(QDHttpResp response) {
        if (response == null) {
            response = new QDHttpResp();
        }
        return response;
    }

    private void setPayFlags(int flags) {
        payFlags = flags;
    }

    private void clearPayFlags() {
        payFlags = 0;
    }

    /**
     * Overwrites any earlier cached item and flags.
     */
    private void onPayInfoReceived(int flags, PayInfoRespItem infoRespItem) throws Exception {
        this.cachedPayInfo = infoRespItem;
        setPayFlags(flags);
    }

    private void requestPayInfo(Context context, String key, String guid,
                                ObservableEmitter<PayInfoRespItem> emitter) throws Exception {
        // An SDK failure becomes a ChargeException carrying the SDK's status code and message. A
        // success emits exactly one item and completes.
        YWPayCore.getPayInfo(context, key, guid, new PayInfoCallBack() {
            @Override
            public void onError(int statusCode, String info) {
                emitter.onError(new ChargeException(statusCode, info));
            }

            @Override
            public void onSuccess(int statusCode, PayInfoRespItem payInfoRespItem) {
                emitter.onNext(payInfoRespItem);
                emitter.onComplete();
            }
        });
    }


}
