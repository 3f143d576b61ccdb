package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the ASUS supplementary device ID service; AsusDeviceIdProxy calls it over the binder.
 */
public interface SupplementaryDidInterface extends IInterface {
    String getSupplementaryDid();
}
