/*
 * Declares the recharge component's contract: it looks up charge channels and available pay types
 * as rx Observables, each with a variant narrowed by a string-to-string filter map, and builds a
 * charge process from charge params. The same int promotion type is passed both to the pay-type
 * lookups and to process creation.
 */
package com.jaltelio.QDReader.component.recharge;

import android.content.Context;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.component.charge.model.ChargeChannelList;
import com.jaltelio.QDReader.component.charge.model.ChargeParams;
import com.jaltelio.QDReader.component.charge.model.PayTypeList;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import rx.Observable;

/**
 * Filtered variants accept a null filter map, so implementations must handle null there.
 */
public interface IChargeManager {

    /**
     * Source-only marker with no members. It has no runtime effect and does not limit the int
     * values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SupportPayType {
    }
    /**
     * Source-only like SupportPayType; it tags the int promotionType parameters below without
     * checking their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SupportPromotionType {
    }

    /**
     * 请求充值渠道
     */
    Observable<ChargeChannelList> getChargeChannels(Context context);

    /**
     * 使用过滤器获取充值渠道
     */
    Observable<ChargeChannelList> getChargeChannelsFiltered(Context context, @Nullable Map<String, String> filter);

    /**
     * 请求可用的支付方式
     */
    Observable<PayTypeList> getPayTypes(Context context, @SupportPromotionType int promotionType);

    /**
     * 使用过滤器获取支付方式
     */
    Observable<PayTypeList> getPayTypesFiltered(Context context, @SupportPromotionType int promotionType, @Nullable Map<String, String> filter);

    /**
     * 根据支付参数创建对应的充值流程
     */
    IChargeProcess createChargeProcess(Context context, @SupportPromotionType int promotionType,
                                       ChargeParams chargeParams);
}
