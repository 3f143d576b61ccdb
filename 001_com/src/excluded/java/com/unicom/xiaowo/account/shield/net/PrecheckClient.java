/*
 * Sends a signed precheck request and a related-app-id lookup, and reports each result through an
 * AuthNetworkCallback: code 1 with the response body, or code 2 with an error message. precheck
 * reads the device network type. For type 1 it posts to the main thread, asks NetworkSwitcher for
 * a network and, if that works, sends the request over it. For type 0 it sends with a null
 * network, and any other type fails at once. precheckWithNetwork turns the JSON from buildParams
 * into a query string, appends it to the base URL and hands it with device headers to the shared
 * RequestExecutor pool. Results from a completed request therefore arrive on a pool thread.
 */
package com.unicom.xiaowo.account.shield.net;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.codec.Base64Codec;
import com.unicom.xiaowo.account.shield.util.AuthPrefs;
import com.unicom.xiaowo.account.shield.util.DeviceUtils;
import com.unicom.xiaowo.account.shield.util.NetworkSwitcher;
import com.unicom.xiaowo.account.shield.util.UrlUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class PrecheckClient
{
  /**
   * Created on first use; the field is volatile so the double-checked locking in getInstance
   * publishes a fully built instance.
   */
  private static volatile PrecheckClient instance;
  /**
   * Bound to the main looper, so the network switch in precheck always starts on the main thread,
   * whichever thread calls precheck.
   */
  private Handler mainHandler;

  private PrecheckClient()
  {
    AppMethodBeat.i(92153);
    this.mainHandler = new Handler(Looper.getMainLooper());
    AppMethodBeat.o(92153);
  }

  public static PrecheckClient getInstance()
  {
    AppMethodBeat.i(92160);
    if (instance == null)
      synchronized (PrecheckClient.class)
      {
        if (instance == null)
        {
          instance = new PrecheckClient();
        }
      }
    PrecheckClient current = instance;
    AppMethodBeat.o(92160);
    return current;
  }

  // Builds the request parameters as JSON; returns "" if anything fails.
  private String buildParams(Context context, int authType, String keySource)
  {
    AppMethodBeat.i(92194);
    String result = "";
    try
    {
      String packageName = context.getPackageName();
      String packageSign = DeviceUtils.getPackageSign(context, context.getPackageName(), authType);
      if (packageName == null)
        packageName = "";
      if (packageSign == null)
        packageSign = "";
      String clientId = AuthPrefs.getClientId();
      // authType 2 uses the alternate client id and secret and an empty business type, which is
      // also left out of the JSON. Every other type uses the primary pair with business type "1".
      if (authType == 2)
        clientId = AuthPrefs.getAltClientId();
      String businessType;
      if (authType == 2)
        businessType = "";
      else
        businessType = "1";
      String timestamp = "" + System.currentTimeMillis();
      String fingerprint = Base64Codec.encode(DeviceUtils.getFingerprint(context).getBytes());
      String key = DeviceUtils.deriveKey(keySource);
      // The raw values are joined in this fixed order with no separators, so the digest depends on
      // the exact order and constants. The fingerprint goes in already Base64-encoded, and the
      // JSON below encodes it a second time.
      StringBuilder signSource = new StringBuilder().append(businessType).append(clientId).append("30100").append("jsonp").append(fingerprint).append(key).append(packageName).append(packageSign).append(timestamp).append("5.1.2AR001B0901");
      String secret;
      if (authType == 2)
        secret = AuthPrefs.getAltClientSecret();
      else
        secret = AuthPrefs.getClientSecret();
      // The signature covers all parameters followed by the client secret
      String sign = DeviceUtils.digest(signSource.append(secret).toString());
      JSONObject json = new JSONObject();
      json.put("client_id", clientId);
      json.put("client_type", "30100");
      json.put("format", Base64Codec.encode("jsonp"));
      json.put("version", Base64Codec.encode("5.1.2AR001B0901"));
      if (authType != 2)
        json.put("business_type", Base64Codec.encode(businessType));
      json.put("packname", Base64Codec.encode(packageName));
      // Unlike the other fields, the package signature is URL-encoded rather than Base64-encoded.
      json.put("packsign", URLEncoder.encode(packageSign, "utf-8"));
      json.put("timeStamp", Base64Codec.encode(timestamp));
      json.put("key", Base64Codec.encode(key));
      json.put("fp", Base64Codec.encode(fingerprint));
      json.put("sign", Base64Codec.encode(sign));
      result = json.toString();
      AppMethodBeat.o(92194);
      return result;
    }
    catch (Exception e)
    {
      // On any exception the method returns the initial "", so callers never see it throw.
      AppMethodBeat.o(92194);
    }
    return result;
  }

  final void precheckWithNetwork(Context context, final int authType, final String keySource, String baseUrl, final Network network, final AuthNetworkCallback callback)
  {
    AppMethodBeat.i(92204);
    try
    {
      // buildParams does not throw; if it fails it yields "", and the request is still built and
      // sent.
      String params = buildParams(context, authType, keySource);
      StringBuilder urlBuilder = new StringBuilder().append(baseUrl);
      String query = UrlUtils.toQueryString(params, "&");
      String url = urlBuilder.append(query).toString();
      RequestExecutor.getInstance().requestAsyncOnNetwork(url, buildHeaders(), network, new RequestExecutor.ResponseCallback()
      {
        @Override
        public void onResult(String response)
        {
          AppMethodBeat.i(91960);
          // A null or empty body is reported as code 2 with a fixed message, not as code 1.
          if (TextUtils.isEmpty(response))
          {
            callback.onResult(2, "\u7f51\u7edc\u8bf7\u6c42\u54cd\u5e94\u4e3a\u7a7a");
            AppMethodBeat.o(91960);
            return;
          }
          callback.onResult(1, response);
          AppMethodBeat.o(91960);
        }
      });
      AppMethodBeat.o(92204);
      return;
    }
    catch (Exception e)
    {
      // Exceptions thrown while building or submitting the request are reported on the calling
      // thread, not on a pool thread.
      callback.onResult(2, e.getMessage());
      AppMethodBeat.o(92204);
    }
  }

  private HashMap<String, String> buildHeaders()
  {
    AppMethodBeat.i(92200);
    HashMap headers = new HashMap();
    headers.put("model", Build.MODEL);
    headers.put("system", Build.VERSION.RELEASE);
    headers.put("woodcock", AuthPrefs.getWoodcock());
    // The memory value is turned into a string by concatenation, because every header value must
    // be a String.
    headers.put("memory", "" + AuthPrefs.getMemory());
    headers.put("hsign", DeviceUtils.getHeaderSign());
    AppMethodBeat.o(92200);
    return headers;
  }

  public void precheck(final Context context, final int authType, final String keySource, final AuthNetworkCallback callback)
  {
    AppMethodBeat.i(92212);
    try
    {
      // The URL ends in "?", so precheckWithNetwork appends the query string directly.
      final String precheckUrl = "https://api.example/openapi/netauth/precheck/wp?";
      // 1: the mobile data network has to be requested first; 0: the request can go out directly
      if (DeviceUtils.getNetworkType(context.getApplicationContext()) == 1)
        this.mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            // This runs on the main thread. The switch result arrives in onSwitched, which either
            // sends the request over the returned network or reports code 2.
            AppMethodBeat.i(92077);
            NetworkSwitcher.getInstance().requestNetwork(context, precheckUrl, new NetworkSwitcher.SwitchCallback()
            {
              @Override
              public void onSwitched(boolean success, Network network)
              {
                AppMethodBeat.i(92019);
                if (success)
                  PrecheckClient.this.precheckWithNetwork(context, authType, keySource, precheckUrl, network, callback);
                else
                  callback.onResult(2, "\u65e0\u6cd5\u5207\u6362\u81f3\u6570\u636e\u7f51\u7edc");
                AppMethodBeat.o(92019);
              }
            });
            AppMethodBeat.o(92077);
          }
        });
      else if (DeviceUtils.getNetworkType(context.getApplicationContext()) == 0)
        precheckWithNetwork(context, authType, keySource, precheckUrl, null, callback);
      else
        callback.onResult(2, "\u6570\u636e\u7f51\u7edc\u672a\u5f00\u542f");
      AppMethodBeat.o(92212);
    }
    catch (Exception e)
    {
      // The exception message is appended to a fixed prefix, so a null message still yields a
      // non-empty string.
      callback.onResult(2, "\u7f51\u7edc\u5224\u65ad\u5f02\u5e38" + e.getMessage());
      AppMethodBeat.o(92212);
    }
  }

  /**
   * Sends params through requestAsync with a null body. Both an empty response and an exception
   * while submitting report code 2 with an empty message.
   */
  public void queryRelatedAppId(Context context, HashMap<String, String> params, final AuthNetworkCallback callback)
  {
    AppMethodBeat.i(92219);
    try
    {
      RequestExecutor.getInstance().requestAsync("https://api.example/openapi/third/getRelatedAppId", null, params, new RequestExecutor.ResponseCallback()
      {
        @Override
        public void onResult(String response)
        {
          AppMethodBeat.i(92122);
          if (TextUtils.isEmpty(response))
          {
            callback.onResult(2, "");
            AppMethodBeat.o(92122);
            return;
          }
          callback.onResult(1, response);
          AppMethodBeat.o(92122);
        }
      });
      AppMethodBeat.o(92219);
      return;
    }
    catch (Exception e)
    {
      callback.onResult(2, "");
      AppMethodBeat.o(92219);
    }
  }
}
