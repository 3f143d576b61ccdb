/*
 * Positive button handler for the Tencent promotion dialog when payStatus is 1: it opens the order
 * Url through showPayError, which launches the browser and resets the view, then closes the
 * dialog.
 */
package com.jaltelio.QDReader.fragment.charge;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 *
 * 腾讯支付继续充值的listener
 *
 */
class TencentRechargeClickListener implements DialogInterface.OnClickListener {

    TencentRechargeClickListener(TencentPayFragment fragment, String Url) {
        this.fragment = fragment;
        this.url = Url;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showPayError(url);
        dialog.dismiss();
    }

    private final TencentPayFragment fragment;
    /**
     * Url from the order response, fixed when the dialog is built.
     */
    private final String url;
}
