/*
 * Callable that asks PaymentChannelFactory for channel 1 with the owner fragment's activity, so
 * the lookup runs wherever the Callable is executed; call simply delegates to loadChargeInfo.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.recharge.PaymentChannel;
import com.jaltelio.QDReader.components.recharge.PaymentChannelFactory;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Callable;

class ChargeInfoLoader implements Callable<PaymentChannel> {
    final AlipayChargeFragment owner;

    ChargeInfoLoader(AlipayChargeFragment owner) {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public PaymentChannel call() {
        return loadChargeInfo();
    }

    public PaymentChannel loadChargeInfo() {
        // getActivity() is read when the call runs rather than at construction, so a detached
        // fragment passes null.
        return PaymentChannelFactory.getChannel(owner.getActivity(), 1);
    }
}
