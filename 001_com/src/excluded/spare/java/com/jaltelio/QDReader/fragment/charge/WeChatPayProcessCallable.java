/*
 * Builds the type 3 payment channel for a WeChatPayFragment as a Callable, so the fragment can run
 * it in a FutureTask on a pool thread and wait for it.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.recharge.PaymentChannel;
import com.jaltelio.QDReader.components.recharge.PaymentChannelFactory;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Callable;

class WeChatPayProcessCallable implements Callable<PaymentChannel> {

    WeChatPayProcessCallable(WeChatPayFragment fragment) {
        this.fragment = fragment;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }


    @Override
    public PaymentChannel call() {
        // Delegates to createPayProcess, so any exception from the factory surfaces through
        // FutureTask.get().
        return createPayProcess();
    }

    /**
     * Runs on a pool thread when used by loadPaymentChannel. Channel type 3 matches the fallback
     * in submitCharge.
     */
    public PaymentChannel createPayProcess() {

        return PaymentChannelFactory.create(fragment.getActivity(), 3);
    }

    /**
     * Its activity is read when call runs, not at construction.
     */
    private final WeChatPayFragment fragment;
}
