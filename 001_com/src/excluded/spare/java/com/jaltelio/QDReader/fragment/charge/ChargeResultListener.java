/*
 * Handles the order-creation response for AlipayChargeFragment. A successful RechargeOrder is
 * copied into the fragment's orderId, payChannel and payUrl before onOrderCreated runs. An error
 * is toasted and the loading dialog is reset.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.charge.ChargeResponse;
import com.jaltelio.QDReader.components.entity.charge.RechargeOrder;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ChargeResultListener implements RechargeCallback {
    final AlipayChargeFragment owner;

    ChargeResultListener(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(ChargeResponse result) {
        // Needs both a zero resultCode and RechargeOrder data; otherwise nothing happens and the
        // loading dialog is left as it is.
        if (result.resultCode == 0 && result.data instanceof RechargeOrder) {
            RechargeOrder rechargeOrder = (RechargeOrder) result.data;
            // These fields are set before onOrderCreated, so that method and the retry listeners,
            // which read owner.payUrl, see this order.
            owner.orderId = rechargeOrder.orderId;
            owner.payChannel = rechargeOrder.payChannel;
            owner.payUrl = rechargeOrder.payUrl;
            owner.onOrderCreated(rechargeOrder);
        }
    }


    @Override
    public void onError(int hResult, String msg) {

        // Code -9 shows the generic failure text; any other code appends the code in parentheses
        // to the message.
        if (hResult != -9) {
            QDToast.Show(owner.getActivity(), msg + "(" + hResult + ")", false);
        } else {
            QDToast.Show(owner.getActivity(), owner.getString(R.string.pay_result_fail), false);
        }
        owner.loadingDialog.initViews();
    }

}
