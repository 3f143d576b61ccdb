/*
 * Issues three GET requests, each through a fresh QDHttp with setUseCache(false) and an address
 * built by Urls. Two of them run the caller's free text through URLEncoder.encode before it enters
 * the URL, so spaces or an & cannot split the query.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttp;

import java.net.URLEncoder;

public class UrlEncodedRequests
{
  // Referencing AntiLazyLoad keeps the class out of Dalvik pre-verification
  public UrlEncodedRequests()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  public static void fetchByIdAndText(Context paramContext, long paramLong, int paramInt, String paramString, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    // The one-argument URLEncoder.encode uses the platform default charset; text a b&c becomes
    // a+b%26c, and a null text throws NullPointerException before any request starts.
    localQDHttp.get(paramContext, Urls.getIdAndTextUrl(paramLong, paramInt, URLEncoder.encode(paramString)), paramJsonHttpCallback);
  }

  public static void fetchByIdsAndText(Context paramContext, long paramLong1, long paramLong2, String paramString, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getIdsAndTextUrl(paramLong1, paramLong2, URLEncoder.encode(paramString)), paramJsonHttpCallback);
  }

  public static void fetchItemByIndex(Context paramContext, int paramInt, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getItemByIndexUrl(paramInt), paramJsonHttpCallback);
  }
}
