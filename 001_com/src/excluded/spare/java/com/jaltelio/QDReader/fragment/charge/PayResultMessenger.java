/*
 * Forwards the Alipay charge process result string to AlipayChargeFragment's handler as message
 * 723, which AlipayResultHandler parses on the handler's thread.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.os.Message;
import android.text.TextUtils;

import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PayResultMessenger implements IChargeProcess.CallBack {
    final AlipayChargeFragment owner;

    PayResultMessenger(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onResult(String msg) {
        // Null or empty results are dropped, so no message is sent and the loading dialog is not
        // reset.
        if (!TextUtils.isEmpty(msg)) {
            Message message = new Message();
            message.what = 723;
            message.obj = msg;
            owner.handler.sendMessage(message);
        }
    }
}
