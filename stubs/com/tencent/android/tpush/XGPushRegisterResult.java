// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush; its push server cannot be had
// here): the result of registering.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private String token;

    public String getToken() {
        return token;
    }
}
