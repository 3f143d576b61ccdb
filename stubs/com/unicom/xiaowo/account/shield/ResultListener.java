// Stand-in for the China Unicom one-tap sign-in SDK's result callback (not served): hears each
// result as JSON text (resultCode, resultMsg, resultData, operatorType).
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
