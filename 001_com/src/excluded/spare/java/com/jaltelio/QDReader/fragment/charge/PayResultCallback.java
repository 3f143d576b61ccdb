/*
 * Receives the charge process result for WeChatPayFragment. The text sendReq saves the selected
 * amount under the WXTemp setting, and any other text is shown as a toast. In both cases the
 * charge view is reset afterwards.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class PayResultCallback implements IChargeProcess.CallBack {
    final WeChatPayFragment owner;

    PayResultCallback(WeChatPayFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onResult(String msg) {
        // Matched without regard to case; msg must be non-null here.
        if (msg.equalsIgnoreCase("sendReq")) {
            // Reads chargeInfo, so the fragment must have stored a selection before the payment
            // starts.
            QDConfig.getInstance().SetSetting("WXTemp", owner.chargeInfo.getAmount());
        } else {
            QDToast.Show(owner.getActivity(), msg, true);
        }
        owner.chargeView.initViews();
    }
}
