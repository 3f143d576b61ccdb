package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the MSA device ID service; BunMsaIdProxy calls it over the binder.
 */
public interface ApiResponseMapper extends IInterface {
    String getMsaId();
}
