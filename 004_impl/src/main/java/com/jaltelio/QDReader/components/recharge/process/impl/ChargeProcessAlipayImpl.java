/*
 * Runs Alipay payments behind the legacy charge interface: pay gives the order string to the SDK
 * on a worker thread and passes the SDK's result string to the callback, while the two package
 * checks only throw.
 */
package com.jaltelio.QDReader.components.recharge.process.impl;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.jaltelio.QDReader.component.recharge.process.IChargeProcessLegacy;
import com.jaltelio.QDReader.core.log.QDLog;

public class ChargeProcessAlipayImpl implements IChargeProcessLegacy {


    @Override
    public void pay(Context context, final String orderInfo, final CallBack callBack) {
        // PayTask.pay blocks, so it runs off the calling thread
        new Thread(new Runnable() {
            public void run() {
                // A null order string ends the thread without calling the callback.
                if (orderInfo != null) {
                    try {
                        // The context must be an Activity, or the cast fails and the fixed failure
                        // message is reported instead.
                        PayTask alipay = new PayTask((Activity) context);
                        String result = alipay.pay(orderInfo);
                        if (callBack != null) {
                            // This runs on the worker thread, not on the caller's thread.
                            callBack.onResult(result);
                        }
                    } catch (Exception e) {
                        QDLog.exception(e);
                        if (callBack != null) {
                            callBack.onResult("支付失败");
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean isInstalled(Context context, String packageName) {
        throw new RuntimeException("Alipay Charge Not Supported This Method");
    }

    @Override
    public boolean isVersionSupported(Context context, String packageName) {
        throw new RuntimeException("Alipay Charge Not Supported This Method");
    }
}
