/*
 * Creates the QQ wallet payment channel, type 2 from PaymentChannelFactory, for the fragment's
 * activity. QQPayChargeFragment wraps it in a FutureTask, runs it on a thread pool and waits for
 * the result.
 */
package com.jaltelio.QDReader.fragment.charge;

import com.jaltelio.QDReader.components.recharge.PaymentChannel;
import com.jaltelio.QDReader.components.recharge.PaymentChannelFactory;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.concurrent.Callable;

class QQWalletHandlerCallable
        implements Callable<PaymentChannel> {
    QQWalletHandlerCallable(QQPayChargeFragment fragment_) {
        fragment = fragment_;
        // dalvik hack: keeps this class from being pre-verified
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public PaymentChannel call() {
        // Only delegates, so the channel can be created in the same way without going through a
        // Callable.
        return getWalletHandler();
    }

    public PaymentChannel getWalletHandler() {
        // The activity is read when the call runs on the worker thread, not when this object is
        // constructed.
        return PaymentChannelFactory.create(fragment.getActivity(), 2);
    }

    private final QQPayChargeFragment fragment;

}
