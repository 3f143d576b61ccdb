package com.jaltelio.QDReader.component.recharge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.RechargeApi;
import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.entity.charge.ChannelListResp;
import com.jaltelio.QDReader.component.recharge.charge.ChargeProvider;
import com.jaltelio.QDReader.component.recharge.charge.YWChargeProvider;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;
import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * Entry of the charge pages to the payment back end (the pay middle platform, YWChargeProvider):
 * the process that places and pays an order of a pay type (1000 Alipay, 1001 WeChat, 1003 QQ
 * wallet, ...), the coupons for an amount and the channel detail. Payment itself goes through the
 * pay SDK (YWPayCore), whose stand-in in this build never reports an order as paid.
 */
public final class RechargeManager {

    private static volatile RechargeManager sInstance;

    private final ChargeProvider mProvider;

    private RechargeManager(ChargeProvider provider) {
        mProvider = provider;
    }

    public static RechargeManager getInstance() {
        if (sInstance == null) {
            synchronized (RechargeManager.class) {
                if (sInstance == null) {
                    sInstance = new RechargeManager(new YWChargeProvider());
                }
            }
        }
        return sInstance;
    }

    /**
     * A new process paying {@code order} (amount in the currency of the book store and in yuan)
     * with the pay type {@code payType}; the caller subscribes placeOrder, then pay, and releases it.
     */
    public IChargeProcess createChargeProcess(Context context, int payType, @NonNull PayOrder order) {
        return mProvider.createChargeProcess(context, payType, order);
    }

    /**
     * The coupons usable for {@code amount} (yuan) on the pay type {@code payType}.
     */
    public Observable<ServerResponse<CouponList>> getCouponList(Context context, double amount, int payType) {
        return mProvider.getCoupons(context, amount, payType);
    }

    /**
     * The detail of the pay type {@code payType}: pay info of the SDK merged with the channel's
     * notice (promotions, gears).
     */
    public Observable<RechargeInfo> getChargeDetail(Context context, int payType) {
        return mProvider.prepareCharge(context, payType, null);
    }

    /**
     * The charge channel list of the pay-SDK screen: the charge-way groups of the charge-main
     * request, asked as ChargeMainView asks it but with fromType 0 (the caller hands on only a
     * Context); a Result other than 0 fails with the server's message.
     */
    public Observable<ChannelListResp> loadChannelList(Context context) {
        return Observable.create(emitter -> RechargeApi.getChargeWayList(false, new RechargeCallback() {
            @Override
            public void onSuccess(ReChargeRespItem result) {
                if (result.Result != 0) {
                    emitter.tryOnError(new ChargeException(result.Result, result.Message));
                    return;
                }
                emitter.onNext(new ChannelListResp(result.Data instanceof ArrayList
                        ? (ArrayList<ChargeWayGroupItem>) result.Data : new ArrayList<>()));
                emitter.onComplete();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                emitter.tryOnError(new ChargeException(errorCode, errorMsg));
            }
        }, context, 0));
    }
}
