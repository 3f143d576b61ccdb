/*
 * Holds a listener for ad state changes on the charge screen that keeps a reference to its
 * ChargeProductView and does nothing when the state changes.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.OnStateChangeListener;

/**
 * Registered by ChargeProductView as the banner AdView's state listener.
 */
class ChargeBannerCallback implements OnStateChangeListener {
    final ChargeProductView owner;

    ChargeBannerCallback(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onStateChanged(boolean shown)
    {
    }
}
