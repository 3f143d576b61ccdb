package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the older Heytap open ID service (com.heytap.openid.IOpenID); HeytapOpenIdLegacyProxy calls it over the binder, HeytapOpenIdStub is its local side.
 */
public interface ChargeDetailPresenter extends IInterface {
    String requestOpenId(String pkg, String customizeKey, String type);
}
