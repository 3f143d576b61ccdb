// Stand-in for the start result of the Tencent app-store "super app" SDK (not served): a code
// (0 = started) and its message.
package com.tencent.assistant.supersdk;

public class SDKInitResult {
    public int resultCode;
    public String resultMsg;

    public SDKInitResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
