/*
 * Browser screen that turns on the launcher flag before the base onCreate and enables JavaScript
 * only between onResume and onStop. It also replaces clearCache: instead of clearing, it writes a
 * cookie holding the stored cmfuToken for the site and then syncs the cookie store.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;

import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class GameBrowserActivity extends BrowserActivity {

    public GameBrowserActivity() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate, so the flag is already in place while the base class builds
        // the screen.
        setLauncherEnabled(true);
        super.onCreate(bundle);
    }

    @Override
    public void clearCache() {
        CookieManager cookie = CookieManager.getInstance();
        // initLauncher yields null when no token is stored, and that null is passed to setCookie
        // as is.
        cookie.setCookie("jaltelio.com", initLauncher());
        // createInstance runs before getInstance, so a sync manager exists to flush the cookie
        // just written.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Builds "cmfuToken=<token>; domain=.jaltelio.com". Returns null when no token is stored. Loads
     * the config first if it isn't ready.
     */
    private String initLauncher() {
        String str = "";
        String str2 = null;
        if (!QDConfig.isReady()) {
            QDConfig.getInstance().load();
        }
        str = QDConfig.getInstance().GetSetting("SettingCmfuToken", "");
        if (str != null && str.length() > 0) {
            str2 = "cmfuToken=" + str + "; domain=.jaltelio.com";
        }
        return str2;
    }

}
