package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the ZUI device ID service; ZuiDeviceIdProxy calls it over the binder.
 */
public interface BookRolePresenter2 extends IInterface {
    String getOaid();
    String getVaid();
    String getAaid();
    String getUdid();
    boolean isSupported();
}
