/*
 * Contract for one payment channel, identified by a CHARGE_TYPE code, that checks its app's
 * presence and version and runs a payment reported through CallBack.
 */
package com.jaltelio.QDReader.components.recharge.process;

import android.content.Context;

public interface IChargeProcess {
    int CHARGE_TYPE_ALIPAY = 1;
    int CHARGE_TYPE_QQ_WALLET = 2;
    int CHARGE_TYPE_WEI_XIN = 3;

    boolean isInstalled(Context context, String param);
    boolean isVersionSupported(Context context, String param);
    void pay(Context context, String param, CallBack callBack);


    public interface CallBack{
        void onResult(String result);
    }

}
