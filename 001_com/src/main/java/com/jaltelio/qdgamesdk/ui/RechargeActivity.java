/*
 * Opens a recharge page in a WebLoginView built from the launching Intent's extras. onCreate picks
 * one of four base URLs by the release config flag and by whether a server id was given. It then
 * appends the game, server, coin amount, order, URL-encoded coin name and the stored source
 * preference as query parameters. Key presses go to the web view first, and onDestroy releases it.
 */
package com.jaltelio.qdgamesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.jaltelio.QDLoginSDK.ui.web.WebLoginView;
import com.jaltelio.QDLoginSDK.util.ConfigUtil;
import com.jaltelio.QDLoginSDK.util.DebugLog;
import com.jaltelio.QDLoginSDK.util.PrefsUtil;

public class RechargeActivity
  extends Activity
{
  private transient WebLoginView webPage;
  private boolean configChanged = false;
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The flag is set only once the web view exists and reports ready; changes before that are
    // ignored.
    if ((this.webPage != null) && (this.webPage.ready)) {
      this.configChanged = true;
    }
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    getWindow().setSoftInputMode(32);
    Intent intent = getIntent();
    String gameId = intent.getStringExtra("gameId");
    String serverId = intent.getStringExtra("serverid");
    float coin = intent.getFloatExtra("coin", 0.0F);
    String innerGameOrder = intent.getStringExtra("innerGameOrder");
    String coinName = intent.getStringExtra("coinName");
    try
    {
      // Only the coin name is URL-encoded (UTF-8, so a space becomes "+"). The other values are
      // appended as they are, and any missing extra appears in the URL as the text "null".
      if (coinName != null) {
        coinName = URLEncoder.encode(coinName, "utf-8");
      }
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      DebugLog.error("RechargeActivity", e.getMessage());
    }
    // TextUtils.isEmpty is true for a null or zero-length value, so a missing serverid extra
    // selects the stand-alone entry.
    boolean standAlone = TextUtils.isEmpty(serverId);
    // Release and test servers each have a stand-alone entry used when no server id is given
    String baseUrl;
    if (ConfigUtil.getBoolean(this, "is_qd_sdk_release")) {
      baseUrl = standAlone ? "http://sdk.game-platform.example/index.php?s=StandAlone/Sdk/" : "http://sdk.game-platform.example/index.php?s=Home/Sdk/";
    } else {
      baseUrl = standAlone ? "http://tmp.sdk.game-platform.example/index.php?s=StandAlone/Sdk/" : "http://tmp.sdk.game-platform.example/index.php?s=Home/Sdk/";
    }
    // The coin float is printed with Java's float formatting, e.g. 6 becomes "6.0" in the coin
    // parameter.
    String url = baseUrl + "chargeView&gameId=" + gameId + "&serverId=" + serverId + "&coin=" + coin + "&innerGameOrder=" + innerGameOrder + "&coinName=" + coinName + "&source=" + PrefsUtil.getString(this, "source", "");
    this.webPage = new WebLoginView(this, url, this.configChanged);
    setContentView(this.webPage.createView(""));
  }
  
  protected void onDestroy()
  {
    this.webPage.destroy();
    super.onDestroy();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = false;
    if (this.webPage != null) {
      handled = this.webPage.handleKeyDown(keyCode, event);
    }
    return (handled) || (super.onKeyDown(keyCode, event));
  }
}
