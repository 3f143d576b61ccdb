/*
 * Maps a request error code to a user-facing retry message with the code appended in parentheses,
 * choosing simplified or traditional Chinese wording from AuthManager's language flag.
 */
package app.http;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.authflow.AuthManager;

public class ErrorMessages {

    /**
     * Example: -20004 with simplified Chinese enabled gives the network-not-connected message
     * ending in "(-20004)". Any code not listed, such as -20051 or -20060 from
     * HttpHelper.fromException, yields an empty string, not null.
     */
    public static String describeError(int errorCode) {
        AppMethodBeat.i(65607);
        String describeError;
        final boolean isSimplifiedChinese = AuthManager.getInstance().isSimplifiedChinese();
        if (isSimplifiedChinese) {
            // -20000 and -20008 come from socket timeouts and unknown hosts in
            // HttpHelper.fromException, and -20001 from non-IO failures in GetTask and PostTask;
            // all three share one message.
            if (errorCode == -20000 || errorCode == -20001 || errorCode == -20008) {
                describeError = "网络异常，请检查后重试(" + errorCode + ")";
            } else if (errorCode == -20002) {
                describeError = "参数错误，请重试(" + errorCode + ")";
            } else if (errorCode == -20003) {
                describeError = "编码格式不支持，请重试(" + errorCode + ")";
            } else if (errorCode == -20004) {
                describeError = "网络未连接，请设置网络(" + errorCode + ")";
            } else if (errorCode == -20005) {
                describeError = "访问地址错误，请检查后重试(" + errorCode + ")";
            } else if (errorCode == -20006) {
                describeError = "数据解析错误，请重试(" + errorCode + ")";
            } else {
                describeError = "";
            }
        } else {
            // Mirrors the branch above code for code, so a new code must be added to both
            // branches.
            if (errorCode == -20000 || errorCode == -20001 || errorCode == -20008) {
                describeError = "網路異常，請檢查後重試(" + errorCode + ")";
            } else if (errorCode == -20002) {
                describeError = "參數錯誤，請重試(" + errorCode + ")";
            } else if (errorCode == -20003) {
                describeError = "編碼格式不支援，請重試(" + errorCode + ")";
            } else if (errorCode == -20004) {
                describeError = "網路未連接，請設置網路(" + errorCode + ")";
            } else if (errorCode == -20005) {
                describeError = "訪問位址錯誤，請檢查後重試(" + errorCode + ")";
            } else if (errorCode == -20006) {
                describeError = "資料解析錯誤，請重試(" + errorCode + ")";
            } else {
                describeError = "";
            }
        }
        AppMethodBeat.o(65607);
        return describeError;
    }
}
