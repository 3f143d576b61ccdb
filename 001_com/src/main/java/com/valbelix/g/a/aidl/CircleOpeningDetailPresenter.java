package com.valbelix.g.a.aidl;

import android.os.IInterface;

/**
 * The remote interface of the Heytap open ID service (com.heytap.openid.IOpenID) that HeytapOpenIdStub.asInterface hands out; HeytapOpenIdProxy calls it over the binder.
 */
public interface CircleOpeningDetailPresenter extends IInterface {
    String requestOpenId(String packageName, String appKey, String type);
}
