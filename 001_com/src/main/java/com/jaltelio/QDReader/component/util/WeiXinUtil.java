/*
 * Wraps the WeChat OpenSDK for login, mini-program launch and client checks. Each instance builds
 * one IWXAPI on first use in createApi. It takes the app id from QDAppConfigHelper's "WX" entry
 * and falls back to a fixed id when that entry is empty. Registration is tried until it succeeds,
 * and only sendLoginRequest asks for it. registerApp works on its own, creating a separate API
 * object with the id it is given.
 */
package com.jaltelio.QDReader.component.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.res.R;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录
 */
public class WeiXinUtil {
    private static final int SUPPORTED_VERSION = 0x21020001;
    private IWXAPI mWXApi;
    private String mApppId;
    /**
     * Set from registerApp's return value, so a failed registration is tried again on the next
     * call that needs it.
     */
    private boolean mIsRegistedApp;

    private void createApi(Context context, boolean isNeedRegisterApp) {
        AppMethodBeat.i(141651);
        if (mWXApi == null) {
            mApppId = QDAppConfigHelper.getExternalAppConfig("WX").getAppId();
            Logger.e("WeiXinUtil[createApi] mApppId:" + mApppId);
            // mApppId keeps the configured value, which is what registration later uses.
            mWXApi = WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(mApppId) ? "YOUR_WX_APP_ID" : mApppId, false);
        }
        if (isNeedRegisterApp && !mIsRegistedApp) {
            mIsRegistedApp = mWXApi.registerApp(mApppId);
        }
        AppMethodBeat.o(141651);
    }

    public boolean isInstalled(Context context) {
        AppMethodBeat.i(141649);
        createApi(context, false);
        //判断当前用户手机是否装有微信客户端
        boolean wxAppInstalled = mWXApi.isWXAppInstalled();
        AppMethodBeat.o(141649);
        return wxAppInstalled;
    }

    public boolean isVersionSupported(Context context) {
        AppMethodBeat.i(141650);
        createApi(context, false);
        //判断当前用户手机微信客户端版本是否支持
        boolean wxAppSupportApi = mWXApi.getWXAppSupportAPI() >= SUPPORTED_VERSION;
        AppMethodBeat.o(141650);
        return wxAppSupportApi;
    }

    public void launchMiniProgram(Context context, String mUserName, String mPath) {
        AppMethodBeat.i(141652);
        createApi(context, false);
        // isInstalled calls createApi again, which does nothing once mWXApi exists. A short toast
        // is shown when the client is absent.
        boolean wxAppInstalled = isInstalled(context);
        //如果没安装微信，则提示
        if (!wxAppInstalled) {
            QDToast.show(context, context.getString(R.string.weixing_not_exisits), Toast.LENGTH_SHORT);
            AppMethodBeat.o(141652);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        req.userName = mUserName; // 填小程序原始id
        req.path = mPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        mWXApi.sendReq(req);
        AppMethodBeat.o(141652);
    }

    public void openWXApp(Context context) {
        AppMethodBeat.i(141646);
        createApi(context, false);
        mWXApi.openWXApp();
        AppMethodBeat.o(141646);
    }


    /**
     * 将该app注册到微信
     */
    public void registerApp(Context context, String appId) {
        AppMethodBeat.i(141647);
        // 将应用的appId注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
        AppMethodBeat.o(141647);
    }

    public void sendLoginRequest(Context context, int sendScope) {
        AppMethodBeat.i(141648);
        createApi(context, true);
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // Scope 1 reads scope and state from settings, defaulting to "snsapi_userinfo" and an
        // empty state. Any other value uses a fixed scope and state.
        if (sendScope == 1) {
            req.scope = QDConfig.getInstance().GetSetting("SettingScope", "snsapi_userinfo");
            req.state = QDConfig.getInstance().GetSetting("SettingState", "");
        } else {
            req.scope = "snsapi_userinfo";
            req.state = "qidian_weixin_login";
        }
        mWXApi.sendReq(req);
        AppMethodBeat.o(141648);
    }
}
