/*
 * A ChargeReceiver bound to BuyActivity whose behavior comes from the superclass and the
 * ChargeIntSelectListener passed to it. The activity reference is stored but not used by the code
 * here.
 */
package com.jaltelio.QDReader;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.fragment.charge.ChargeIntSelectListener;
import com.jaltelio.QDReader.fragment.charge.ChargeReceiver;

class BuyChargeReceiver extends ChargeReceiver {
    final BuyActivity buyActivity;

    BuyChargeReceiver(BuyActivity buyActivity, ChargeIntSelectListener chargeIntSelectListener) {
        super(chargeIntSelectListener);
        this.buyActivity = buyActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The override only delegates, so received intents are handled exactly as ChargeReceiver
        // handles them.
        super.onReceive(context, intent);
    }
}
