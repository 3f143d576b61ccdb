/*
 * Receives requests and responses from the WeChat open SDK and turns them into app actions.
 * onCreate or onNewIntent builds an IWXAPI and passes the intent to handleIntent, which calls back
 * onReq or onResp. Both callbacks end by finishing the activity. Login responses become a
 * broadcast limited to this package, and share responses become either a toast or a ShareRequest
 * bus event. Mini-program payloads carrying JSON are routed through processWxMiniProgramRequest to
 * ActionUrlProcess.
 */
package com.jaltelio.QDReader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.share.ShareRequest;
import com.jaltelio.QDReader.component.user.QDLoginManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.ui.activity.ShareActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Fallback app id, used whenever the configured WX app id is empty.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";
    public static String H5_WX_APP_ID = "YOUR_H5_WX_APP_ID";
    /**
     * Static and read in onCreate: 0 selects the configured or fallback app id, and any other
     * value selects H5_WX_APP_ID.
     */
    public static int mLoginType;
    private IWXAPI mApi;

    private void processWxMiniProgramRequest(String msgExt) {
        AppMethodBeat.i(9036);
        try {
            String actionUrl;
            // Only JSON whose Source is exactly WxMiniProgram is routed, with its Action value
            // parsed as a URI. Parse errors and any other exception raised while routing are
            // logged and swallowed.
            JSONObject object = new JSONObject(msgExt);
            if ("WxMiniProgram".equals(object.optString("Source"))
                    && !((actionUrl = object.optString("Action")) == null)) {
                ActionUrlProcess.process(this, Uri.parse(actionUrl));
            }
        } catch (JSONException e) {
            Logger.exception(e);
        } catch (Exception e2) {
            Logger.exception(e2);
        }
        AppMethodBeat.o(9036);
    }

    private void sendBroadcastForLogin(int code, String authcode, String wxstate) {
        AppMethodBeat.i(9045);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.WXLOGIN");
        // setPackage limits delivery to receivers in this app. On success, code carries the auth
        // code; otherwise it carries the error code as text.
        intent.setPackage(getPackageName());
        intent.putExtra("ResultCode", code);
        intent.putExtra("code", authcode);
        intent.putExtra("state", wxstate);
        sendBroadcast(intent);
        AppMethodBeat.o(9045);
    }

    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(8970);
        super.onCreate(savedInstanceState);
        if (mLoginType == 0) {
            String appId = QDAppConfigHelper.getExternalAppConfig("WX").getAppId();
            Application instance = ApplicationContext.getInstance();
            if (TextUtils.isEmpty(appId)) {
                appId = APP_ID;
            }
            this.mApi = WXAPIFactory.createWXAPI(instance, appId, true);
        } else {
            this.mApi = WXAPIFactory.createWXAPI(ApplicationContext.getInstance(), H5_WX_APP_ID, true);
        }
        // handleIntent dispatches the incoming message to onReq or onResp on this activity.
        this.mApi.handleIntent(getIntent(), this);
        AppMethodBeat.o(8970);
    }

    protected void onDestroy() {
        AppMethodBeat.i(9049);
        // Clears QDToast's shared toast map when this activity is destroyed.
        if (!QDToast.toastMap.isEmpty()) {
            QDToast.toastMap.clear();
        }
        super.onDestroy();
        AppMethodBeat.o(9049);
    }

    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(8977);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. If no IWXAPI exists yet,
        // one is built from the configured or fallback app id without checking mLoginType.
        setIntent(intent);
        if (this.mApi == null) {
            String appId = QDAppConfigHelper.getExternalAppConfig("WX").getAppId();
            Application instance = ApplicationContext.getInstance();
            if (TextUtils.isEmpty(appId)) {
                appId = APP_ID;
            }
            this.mApi = WXAPIFactory.createWXAPI(instance, appId, true);
        }
        this.mApi.handleIntent(intent, this);
        AppMethodBeat.o(8977);
    }

    public void onReq(BaseReq baseReq) {
        AppMethodBeat.i(8985);
        // Only ShowMessageFromWX requests with a non-empty messageExt are routed; every request,
        // routed or not, finishes the activity.
        if ((baseReq instanceof ShowMessageFromWX.Req)) {
            ShowMessageFromWX.Req showMessageFromWXReq1 = (ShowMessageFromWX.Req) baseReq;
            WXMediaMessage message = showMessageFromWXReq1.message;
            if (message != null && !TextUtils.isEmpty(message.messageExt)) {
                String messageExt = showMessageFromWXReq1.message.messageExt;
                processWxMiniProgramRequest(messageExt);
            }
        }
        finish();
        AppMethodBeat.o(8985);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    public void onResp(BaseResp baseResp) {
        AppMethodBeat.i(9028);
        int ShareResult = -1;
        String ResultMessage = "";
        boolean isSuccess = false;
        if ((baseResp instanceof SendAuth.Resp)) {
            SendAuth.Resp targetcast = (SendAuth.Resp) baseResp;
            // Errors -4 and -2 show a toast before broadcasting. On 0, the login manager receives
            // the auth code, and the broadcast carries both the code and the state. Any other
            // error broadcasts only its code; for example, errCode -1 sends ResultCode -1 with
            // code "-1".
            switch (targetcast.errCode) {
                case -4:
                    QDToast.show(this, "用户拒绝授权", 1);
                    sendBroadcastForLogin(-4, String.valueOf(targetcast.errCode), "");
                    break;
                case -2:
                    QDToast.show(this, R.string.b_w, 1);
                    sendBroadcastForLogin(-2, String.valueOf(targetcast.errCode), "");
                    break;
                case 0:
                    QDLoginManager.getInstance().onLoginTagChanged(targetcast.code);
                    sendBroadcastForLogin(0, targetcast.code, targetcast.state);
                    break;
                default:
                    sendBroadcastForLogin(targetcast.errCode, String.valueOf(targetcast.errCode), "");
                    break;
            }
        } else if ((baseResp instanceof SendMessageToWX.Resp)) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            // When ShareActivity handles share results, a toast with a success flag is shown here.
            // Otherwise the code is mapped and posted on the bus.
            if (ShareActivity.APP_HANDLE_SHARE_RESULT) {
                switch (resp.errCode) {
                    case -4:
                        ResultMessage = "拒绝发送";
                        break;
                    case -2:
                        ResultMessage = "发送取消";
                        break;
                    case 0:
                        ResultMessage = "发送成功";
                        isSuccess = true;
                        break;
                    default:
                        ResultMessage = "发送返回";
                        break;
                }
                QDToast.show(this, ResultMessage, isSuccess);
            } else {
                // Maps 0 to 401, -2 to 402, -4 to 403 and anything else to 404; for example,
                // errCode -2 posts ShareRequest(402).
                switch (resp.errCode) {
                    case -4:
                        ShareResult = 403;
                        break;
                    case -2:
                        ShareResult = 402;
                        break;
                    case 0:
                        ShareResult = 401;
                        break;
                    default:
                        ShareResult = 404;
                        break;
                }
                BusHolder.getBus().post(new ShareRequest(ShareResult));
            }
        } else if (baseResp.getType() == 19) {
            String extMsg = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            processWxMiniProgramRequest(extMsg);
        }
        // Every response, handled or not, closes the activity.
        finish();
        AppMethodBeat.o(9028);
    }
}
