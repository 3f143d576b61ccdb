package com.tencent.tgpa.lite.oaid;

import android.os.IInterface;

/**
 * The remote interface of the Huawei open device identifier service
 * (com.uodis.opendevice.aidl.OpenDeviceIdentifierService); HuaweiOpenDeviceProxy calls it over
 * the binder.
 */
public interface OpenDeviceIdService extends IInterface {
	String getOaid();
}
