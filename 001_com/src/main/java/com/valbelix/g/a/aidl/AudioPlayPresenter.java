package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the open device ID service; OpenDeviceIdProxy calls it over the binder.
 */
public interface AudioPlayPresenter extends IInterface {
    String getOpenDeviceId();
}
