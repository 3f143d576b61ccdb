// Stand-in for the comic SDK's settings (com.base.config, named only by com.qq.ac.sdk.api.AcInterface;
// the comic SDK itself is not in the first commit): takes the app id, key, device id and user, and
// keeps none of them, as no comic SDK runs here to read them.
package com.base.config;

import android.content.Context;

public final class AcConfig {

    private AcConfig() {
    }

    public static void init(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setAppKey(String appKey) {
    }

    public static void setImei(String imei) {
    }

    public static void setUid(String uid, String uidType, String gender) {
    }
}
