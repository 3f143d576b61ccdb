package com.ixlefen.pay.core;

import com.ixlefen.pay.core.entity.PayInfoRespItem;

/**
 * Answer to YWPayCore.getPayInfo: the pay channels and gears of the user, or the reason they
 * could not be had.
 */
public interface PayInfoCallBack {

    void onSuccess(int statusCode, PayInfoRespItem payInfoRespItem);

    void onError(int statusCode, String info);
}
