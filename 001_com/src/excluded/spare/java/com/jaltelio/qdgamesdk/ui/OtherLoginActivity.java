/*
 * Shows a web login page in a title-less activity. onCreate reads the loginUrl and titleName
 * extras and hands them to a WebLoginView, whose created view fills the whole screen. Key presses
 * go to that view before the default handling. onDestroy releases the view and clears both
 * references, so the null check in onKeyDown covers keys that arrive after teardown.
 */
package com.jaltelio.qdgamesdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.jaltelio.QDLoginSDK.ui.web.WebLoginView;

public class OtherLoginActivity
  extends Activity
{
  private transient WebLoginView webPage;
  private View contentView;
  private boolean configChanged = false;
  private Handler handler = new Handler(new OtherLoginHandler(this));
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    this.configChanged = true;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(1);
    getWindow().setFlags(2048, 2048);
    getWindow().setSoftInputMode(32);
    Intent intent = getIntent();
    String loginUrl = intent.getStringExtra("loginUrl");
    String titleName = intent.getStringExtra("titleName");
    // configChanged is read here before any onConfigurationChanged call on this instance can have
    // set it, so the view is built with the value current at creation.
    this.webPage = new WebLoginView(this, loginUrl, this.configChanged);
    this.contentView = this.webPage.createView(titleName);
    setContentView(this.contentView);
  }
  
  protected void onDestroy()
  {
    this.webPage.destroy();
    this.webPage = null;
    this.contentView = null;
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
