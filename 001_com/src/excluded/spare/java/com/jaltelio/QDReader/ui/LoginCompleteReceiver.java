/*
 * Broadcast receiver, holding a DailyWorksService reference, that reacts to the login-complete
 * action by storing the intent's CmfuToken extra as a cookie for reader.example in WebView's
 * CookieManager. It first clears every cookie if the token name appears at least twice in the
 * current cookie string. It then writes the new token and syncs the cookie store.
 */
package com.jaltelio.QDReader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jaltelio.QDReader.emoji.StringUtils;

final class LoginCompleteReceiver extends BroadcastReceiver
{
  final DailyWorksService service;

  LoginCompleteReceiver(DailyWorksService service)
  {
    this.service = service;
  }

  @Override
  public final void onReceive(@SuppressWarnings("unused") Context context, Intent intent)
  {
    // The action is compared ignoring case, so differently cased action strings are also accepted.
    if (intent.getAction().equalsIgnoreCase("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE"))
    {
      String value = intent.getStringExtra("CmfuToken");
      CookieManager cm = CookieManager.getInstance();
      cm.setAcceptCookie(true);
      try
      {
        // Drop all cookies when the token cookie is present more than once.
        String cookie = cm.getCookie("reader.example");
        if (StringUtils.countOccurrences(cookie, "cmfuToken") >= 2)
          cm.removeAllCookie();
      }
      catch (Exception e)
      {
        // A failure while reading or counting is only printed, and the new cookie is still written
        // below.
        e.printStackTrace();
      }
      // The domain attribute scopes the cookie to the parent domain and its subdomains, and sync
      // then writes the cookie store to persistent storage.
      cm.setCookie("reader.example", value + "; domain=.reader.example");
      CookieSyncManager.getInstance().sync();
    }
  }
}
