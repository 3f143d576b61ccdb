/*
 * Forwards each charge result integer from ChargeIntSelectListener unchanged to
 * BuyActivity.access$500, with no checks or state of its own.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.ChargeIntSelectListener;

class BuyChargeListener implements ChargeIntSelectListener {
    final BuyActivity buyActivity;

    BuyChargeListener(BuyActivity buyActivity) {
        this.buyActivity = buyActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onChargeResult(int i) {
        BuyActivity.access$500(this.buyActivity, i);
    }
}
