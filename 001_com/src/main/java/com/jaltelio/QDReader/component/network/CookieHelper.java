/*
 * Builds the login and device cookies that web pages and requests need and pushes them into the
 * WebView cookie store. syncCookiesToWebView reads the stored token, account keys, device info,
 * language, recommend mode, status bar height and device id. It skips the write when these match
 * the last synced state; otherwise it sets a different subset of them per domain and then flushes.
 * getCookies syncs first and reads the store back, falling back to buildCookieString when the
 * store returns nothing. setCmfuToken stores a new token and resyncs, and setCookies copies server
 * cookies into the store.
 */
package com.jaltelio.QDReader.component.network;

import android.text.TextUtils;

import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import okhttp3.Cookie;

import org.jetbrains.annotations.NotNull;

/**
 * cookie帮助类，用于构建cookie并同步到CookieManager中
 */
public class CookieHelper {


    private static CookieHelper instance;
    /**
     * Holds the concatenation of all inputs from the last sync and is read and updated only by
     * syncCookiesToWebView. It starts empty, and the state always contains at least the bar
     * digits, so the first sync always writes.
     */
    private String lastCookieState = "";

    /**
     * Produces a "name=value; " string for use when the cookie store returns a blank value. With
     * no stored token it holds only QDInfo, lang and domain. With a token it also carries
     * cmfuToken, ywkey, ywguid, appId and areaId, and every pair, including the last, ends with ";
     * ".
     */
    private String buildCookieString() {
        AppMethodBeat.i(136166);
        StringBuilder stringBuilder = new StringBuilder();
        String cmfuToken = QDConfig.getInstance().GetSetting(
                "SettingCmfuToken", "");
        if(cmfuToken == null || cmfuToken.length() <= 0) {
            stringBuilder.append("QDInfo=");
            stringBuilder.append(DeviceProfile.getInstance().getEncryptedInfo());
            stringBuilder.append("; ");
            stringBuilder.append("lang=");
            stringBuilder.append(ScreenUtil.getLanguage());
            stringBuilder.append("; ");
            stringBuilder.append("domain=.reader.example");
            stringBuilder.append("; ");
        } else {
            stringBuilder.append("cmfuToken=");
            stringBuilder.append(getCmfuToken());
            stringBuilder.append("; ");
            String YWKey = QDConfig.getInstance().GetSetting("SettingYWKey", "");
            String YWGuid = QDConfig.getInstance().GetSetting("SettingYWGuid", "");
            stringBuilder.append("QDInfo=");
            stringBuilder.append(DeviceProfile.getInstance().getEncryptedInfo());
            stringBuilder.append("; ");
            stringBuilder.append("ywkey=");
            stringBuilder.append(YWKey);
            stringBuilder.append("; ");
            stringBuilder.append("ywguid=");
            stringBuilder.append(YWGuid);
            stringBuilder.append("; ");
            stringBuilder.append("appId=");
            stringBuilder.append(DeviceProfile.getInstance().getCacheSize());
            stringBuilder.append("; ");
            stringBuilder.append("areaId=");
            stringBuilder.append(DeviceProfile.getInstance().getThreadCount());
            stringBuilder.append("; ");
            stringBuilder.append("lang=");
            stringBuilder.append(ScreenUtil.getLanguage());
            stringBuilder.append("; ");
            stringBuilder.append("domain=.reader.example");
            stringBuilder.append("; ");
        }
        String cookie = stringBuilder.toString();
        AppMethodBeat.o(136166);
        return cookie;
    }

    /**
     * Maps the teen-mode flag and the allow-recommend preference (true when unset) to a mode
     * value. Teen on with recommend off gives "tanint", teen on alone gives "teen", recommend off
     * alone gives "noint", and neither gives "normal". The combined case must be tested before
     * either single case, or it would never be reached.
     */
    @NotNull
    private String getRecommendMode() {
        AppMethodBeat.i(136159);
        String mode = "normal";
        boolean isTeenagerModeOn = QDAppConfigHelper.isTeenagerModeOn();
        boolean isAllowRecommend = PreferenceUtils.getBoolean(ApplicationContext.getInstance(),"SettingAllowRecommend",true);
        if (isTeenagerModeOn && !isAllowRecommend) {
            mode = "tanint";
        } else if (isTeenagerModeOn) {
            mode = "teen";
        } else if (!isAllowRecommend) {
            mode = "noint";
        }

        AppMethodBeat.o(136159);
        return mode;
    }

    public static synchronized CookieHelper getInstance() {
        AppMethodBeat.i(136134);
        if (instance == null) {
            instance = new CookieHelper();
        }
        CookieHelper cookieHelper = instance;
        AppMethodBeat.o(136134);
        return cookieHelper;
    }

    public String getCmfuToken(){
        AppMethodBeat.i(136162);
        String token = QDConfig.getInstance().GetSetting("SettingCmfuToken", "");
        AppMethodBeat.o(136162);
        return token;
    }

    /**
     * Syncs first so the store holds current values, then reads the cookie for the main domain,
     * and a blank read falls back to a locally built string. Any exception yields an empty string.
     */
    public String getCookies() {
        AppMethodBeat.i(136141);
        String cookie = "";
        try {
             syncCookies();
             cookie = CookieManager.getInstance().getCookie(".reader.example");
            if(StringUtils2.isBlank(cookie)){
                cookie = buildCookieString();
            }
        } catch (Exception e){
            e.printStackTrace();
            AppMethodBeat.o(136141);
            return "";
        }
        AppMethodBeat.o(136141);
        return cookie;
    }

    /**
     * A null or empty token also resets ywkey to empty and ywguid to "0", so the account values
     * are cleared too. The resync afterwards rewrites the cookies whenever the combined state
     * differs from the last sync.
     */
    public void setCmfuToken(String token){
        AppMethodBeat.i(136161);
        Logger.d("-----------------setCmfuToken---------------");
        QDConfig.getInstance().SetSetting("SettingCmfuToken", token);

        if (TextUtils.isEmpty(token)) {
            QDConfig.getInstance().SetSetting("SettingYWKey", "");
            QDConfig.getInstance().SetSetting("SettingYWGuid", "0");
        }
        syncCookies();
        AppMethodBeat.o(136161);
    }

    /**服务端设置cookie*/
    public void setCookies(List<Cookie> cookies){
        AppMethodBeat.i(136164);
        // Each non-null cookie is written in its Set-Cookie text form to the main domain only.
        // Null entries are skipped, and a null list throws NullPointerException.
        for(int i = 0; i < cookies.size(); ++i){
            Cookie cookie = cookies.get(i);
            if(cookie != null){
                String setCookie = cookie.toString();
                CookieManager.getInstance().setCookie(".reader.example", setCookie, true);
            }
        }
        AppMethodBeat.o(136164);
    }

    public void syncCookies() {
        AppMethodBeat.i(136146);
        syncCookiesToWebView(null);
        AppMethodBeat.o(136146);
    }

    /**
     * Reads every input up front so one combined state string can decide whether any write is
     * needed. With an unchanged state the method returns without touching the store, even when a
     * different WebView is passed, so third-party cookies are not enabled for that view.
     */
    public void syncCookiesToWebView(WebView webView) {
        AppMethodBeat.i(136157);
        System.currentTimeMillis();
        try {
            String YWKey = QDConfig.getInstance().GetSetting("SettingYWKey", "");
            String YWGuid = QDConfig.getInstance().GetSetting("SettingYWGuid", "");
            String Qdinfo = DeviceProfile.getInstance().getEncryptedInfo();
            String cmfuToken = getCmfuToken();
            String lang = ScreenUtil.getLanguage();
            String recommendMode = getRecommendMode();
            int bar = ScreenUtil.getStatusBarHeight();
            String qid = DeviceProfile.getQimei();
            // Values are joined without separators. Example: ywkey "", ywguid "0", device info
            // "I", token "", language "en", mode "normal", bar 75 and device id "q" give
            // "0Iennormal75q".
            String cookieState = YWKey + YWGuid + Qdinfo + cmfuToken + lang + recommendMode + bar +qid;
            // 与上次同步的状态相同时不再重复设置
            if (TextUtils.equals(cookieState, lastCookieState)) {
                AppMethodBeat.o(136157);
                return;
            } else {
                // The state is recorded before any cookie is written, so if a write throws, a
                // later call with the same inputs still returns early.
                lastCookieState = cookieState;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (webView != null){
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            // The token cookie is written only when a token is stored, so this method leaves any
            // earlier token cookie in the store untouched.
            String cmfuToken2 = QDConfig.getInstance().GetSetting("SettingCmfuToken", "");
            if (cmfuToken2 != null && cmfuToken2.length() > 0) {
                cookieManager.setCookie(".reader.example", "cmfuToken=" + cmfuToken, true);
                cookieManager.setCookie(".novels.example", "cmfuToken=" + cmfuToken, true);
            }
            // The main domain gets nine values besides the token: device info, both account
            // values, appId, areaId, language, mode, status bar height and device id.
            cookieManager.setCookie(".reader.example", "QDInfo=" + Qdinfo, true);
            cookieManager.setCookie(".reader.example", "ywkey=" + YWKey, true);
            cookieManager.setCookie(".reader.example", "ywguid=" +YWGuid, true);
            cookieManager.setCookie(".reader.example", "appId=" + DeviceProfile.getInstance().getCacheSize(), true);
            cookieManager.setCookie(".reader.example", "areaId=" + DeviceProfile.getInstance().getThreadCount(), true);
            cookieManager.setCookie(".reader.example", "lang=" + lang, true);
            cookieManager.setCookie(".reader.example","mode="+ recommendMode, true);
            cookieManager.setCookie(".reader.example","bar="+ bar, true);
            cookieManager.setCookie(".reader.example","qid="+qid,true);

            // The second domain gets the same set without mode and device id. The next two domains
            // get smaller subsets: the account values with device id and mode, then the account
            // values with device info.
            cookieManager.setCookie(".novels.example", "QDInfo=" + Qdinfo, true);
            cookieManager.setCookie(".novels.example", "ywkey=" + YWKey, true);
            cookieManager.setCookie(".novels.example", "ywguid=" +YWGuid, true);
            cookieManager.setCookie(".novels.example", "appId=" + DeviceProfile.getInstance().getCacheSize(), true);
            cookieManager.setCookie(".novels.example", "areaId=" + DeviceProfile.getInstance().getThreadCount(), true);
            cookieManager.setCookie(".novels.example", "lang=" + lang, true);
            cookieManager.setCookie(".novels.example", "bar=" + bar, true);

            cookieManager.setCookie(".books.example", "ywkey=" + YWKey, true);
            cookieManager.setCookie(".books.example", "ywguid=" +YWGuid, true);
            cookieManager.setCookie(".books.example", "qid="+qid,true);
            cookieManager.setCookie(".books.example", "mode="+ recommendMode, true);

            cookieManager.setCookie(".qq.com", "ywkey=" + YWKey, true);
            cookieManager.setCookie(".qq.com", "ywguid=" + YWGuid, true);
            cookieManager.setCookie(".qq.com", "QDInfo=" + Qdinfo, true);

            // Only ywkey depends on the test-environment flag, while ywguid is written to this
            // domain on every sync.
            if (DeviceProfile.isTestEnv()) {
                cookieManager.setCookie(".testing.example", "ywkey=" + YWKey, true);
            }
            cookieManager.setCookie(".testing.example", "ywguid=" +YWGuid, true);


            // createInstance runs before getInstance so that the sync manager exists, and sync
            // asks it to persist the cookies just set.
            CookieSyncManager.createInstance(ApplicationContext.getInstance());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(136157);
    }

}
