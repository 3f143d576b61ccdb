package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the Samsung device ID service (com.samsung.android.deviceidservice.IDeviceIdService); SamsungDeviceIdProxy calls it over the binder.
 */
public interface SamsungDeviceIdInterface extends IInterface {
    String getSamsungDeviceId();
}
