package com.jaltelio.QDReader.component.recharge.charge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.entity.a.PayOrder;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.recharge.CouponList;

import io.reactivex.Observable;

import java.util.Map;

/**
 * One payment back end as RechargeManager uses it: the coupons of an amount on a channel, the
 * channel's detail (pay info and promotions) and the charge process that pays an order. Channel
 * codes are the app's pay types (1000 Alipay, 1001 WeChat, ...); YWChargeProvider maps them.
 */
public abstract class ChargeProvider {

    public abstract Observable<ServerResponse<CouponList>> getCoupons(Context context, double ratio, int channelCode);

    public abstract IChargeProcess createChargeProcess(Context context, int channelCode, @NonNull PayOrder order);

    public abstract Observable<RechargeInfo> prepareCharge(Context context, int channelCode, Map<String, String> extParams);
}
