/*
 * Shows a recharge page in a web view. onCreate reads the game, server, coin amount, order and
 * coin name from the launching intent. It builds a query URL on a release or test host, with a
 * path chosen by whether a server id was given, and hands the URL to a WebViewController whose
 * view becomes the content. Key presses go to the controller first and fall back to the default
 * handling.
 */
package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDLoginSDK.util.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.PrefsHelper;
import unnamed.SdkConfig;
import unnamed.WebViewController;

public class RechargeActivity extends Activity {
    private WebViewController webController;
    /**
     * Set by onConfigurationChanged once the page has loaded, and passed to the controller as its
     * configurationChanged argument in onCreate.
     */
    private boolean pendingReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        //软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent intent = getIntent();
        String gameId = intent.getStringExtra("gameId");
        String serverId = intent.getStringExtra("serverid");
        // A missing coin extra becomes 0, and the value is appended as float text, e.g. 6.0.
        float coin = intent.getFloatExtra("coin", 0);
        String innerGameOrder = intent.getStringExtra("innerGameOrder");
        String coinName = intent.getStringExtra("coinName");
        try {
            // The coin name is encoded as UTF-8 form data, so a space becomes "+"; the other
            // values are appended without encoding.
            coinName = URLEncoder.encode(coinName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url;
        boolean configurationChanged;
        String titleName;
        // isEmpty is true for null or "", which selects the StandAlone path instead of Home.
        boolean noServerId = TextUtils.isEmpty(serverId);

        boolean isRelease = SdkConfig.getBoolean(this, "is_qd_sdk_release");
        if (isRelease) {
            if (noServerId) {
                url = "http://sdk.game.example/index.php?s=StandAlone/Sdk/";
            } else {
                url = "http://sdk.game.example/index.php?s=Home/Sdk/";
            }
        } else {
            if (noServerId) {
                url = "http://tmp.sdk.game.example/index.php?s=StandAlone/Sdk/";
            } else {
                url = "http://tmp.sdk.game.example/index.php?s=Home/Sdk/";
            }
        }
        // With serverId null, string concatenation writes "serverId=null"; a coin of 6 gives
        // "coin=6.0", and a missing source preference gives "source=".
        url += "chargeView&gameId=" + gameId + "&serverId=" + serverId
                + "&coin=" + coin + "&innerGameOrder=" + innerGameOrder
                + "&coinName=" + coinName
                + "&source=" + PrefsHelper.getString(this, "source", "");
        SdkLogger.log("RechargeActivity url", url);
        configurationChanged = this.pendingReload;
        titleName = "游戏充值";
        webController = new WebViewController(this, url, configurationChanged);
        setContentView(webController.createView(titleName, noServerId));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag is set only after the controller reports the page loaded; a rotation during
        // loading leaves it unchanged.
        if (webController != null && webController.loaded) {
            pendingReload = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees the key first, and super runs only when there is no controller or
        // the controller returns false.
        return (webController != null ? webController.handleKey(keyCode, event) : false) || super.onKeyDown(keyCode, event);
    }
}
