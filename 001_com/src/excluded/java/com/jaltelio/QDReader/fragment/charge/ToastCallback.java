/*
 * Relays a ResultCallback outcome to an AlipayChargeFragment: a retry restarts payment with the
 * URL captured at construction, and an error shows its message as a toast and resets the
 * fragment's loading dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.util.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class ToastCallback implements ResultCallback {
    final AlipayChargeFragment owner;
    final String payUrl;

    ToastCallback(AlipayChargeFragment owner, String payUrl) {
        this.owner = owner;
        this.payUrl = payUrl;
        // The print runs only when DO_VERIFY_CLASSES is true and changes none of the fields.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRetry() {
        // Uses the payUrl fixed at construction, not the owner's current payUrl field.
        owner.startPay(payUrl);
    }

    @Override
    public void onError(String msg) {
        QDToast.Show(owner.getActivity(), msg, false);
        owner.loadingDialog.initViews();
    }
}
