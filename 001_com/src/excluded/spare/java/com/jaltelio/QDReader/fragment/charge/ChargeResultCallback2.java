/*
 * Receives the outcome of a QQ charge process: it resets the QQ pay fragment's charge view, then
 * shows the result text as a toast.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.recharge.process.IChargeProcess;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

/**
 *
 * QQ充值结果的回调
 *
 */
class ChargeResultCallback2 implements IChargeProcess.CallBack {

    ChargeResultCallback2(QQPayChargeFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onResult(String resultMessage) {
        // The reset happens for every result message, whatever it says; the text itself is never
        // inspected.
        fragment.chargeView.initViews();

        QDToast.Show(fragment.getActivity(), resultMessage, true);
    }

    private final QQPayChargeFragment fragment;
}
