// Stand-in for the Huawei push SDK (com.huawei.hms; its push server cannot be had here): hands out the push token. With no push server, there
// is never a token.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return null;
    }
}
