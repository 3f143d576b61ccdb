package com.jaltelio.QDReader.component.recharge;

import com.jaltelio.QDReader.repository.entity.recharge.ReChargeRespItem;

/**
 * The answer to a recharge request: the order the server made, or why it failed.
 */
public interface RechargeCallback {

    void onSuccess(ReChargeRespItem result);

    void onError(int errorCode, String errorMsg);
}
