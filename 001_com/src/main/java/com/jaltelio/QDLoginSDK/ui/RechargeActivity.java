/*
 * Opens a payment page in a WebLoginView. onCreate reads the game, server, amount, order and
 * coin-name extras, URL-encodes them and appends them to one of two base addresses chosen by the
 * is_qd_sdk_release config flag. The page is shown under a fixed title. Key presses go to the web
 * view first, as in the other web screen.
 */
package com.jaltelio.QDLoginSDK.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.QDLoginSDK.util.ConfigUtil;
import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;
import com.jaltelio.QDLoginSDK.ui.web.WebLoginView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RechargeActivity extends Activity {
    private boolean configurationChanged = false;
    // 创建webview
    private WebLoginView webPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Intent i = getIntent();
        String gameId = i.getStringExtra("gameId");
        String serverid = i.getStringExtra("serverid");
        // A missing amount gives 0, and float-to-string conversion in the URL writes it as 0.0;
        // e.g. 6 becomes 6.0.
        float coin = i.getFloatExtra("coin",0);
        String innerGameOrder = i.getStringExtra("innerGameOrder");
        String coinName = i.getStringExtra("coinName");
        try {
        	// coinName is encoded here rather than through encodeParam, so a null value is
        	// concatenated as the literal text null, the same result encodeParam gives.
        	if (coinName != null) {
        		coinName = URLEncoder.encode(coinName, "utf-8");
        	}
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        }
        
        //是否是线上环境
        boolean isrelease = ConfigUtil.getBoolean(this, "is_qd_sdk_release");
        
        String rootUrl = isrelease?"https://pay.example/index.php?s=Home/Sdk/":"https://staging.pay.example/index.php?s=Home/Sdk/";
        // source comes from stored preferences with an empty default, which adds an empty value to
        // the URL.
        String url = rootUrl + "chargeView&gameId="+encodeParam(gameId)+"&serverId="+encodeParam(serverid)+"&coin="+coin+"&innerGameOrder="+encodeParam(innerGameOrder)+"&coinName="+coinName
        		+"&source="+ encodeParam(PrefsUtil.getString(this, "source", ""));
        DebugLog.debug("RechargeActivity url", url);
        webPanel = new WebLoginView(this, url, configurationChanged);
        View rootLayout = webPanel.createView("游戏充值");
        setContentView(rootLayout);
    }

    /**
     * Null becomes the literal string "null"; if the encoding is rejected, the raw value is used
     * instead.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * 监听back按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (webPanel!=null?webPanel.handleKeyDown(keyCode, event):false) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChanged = true;
    }

}
