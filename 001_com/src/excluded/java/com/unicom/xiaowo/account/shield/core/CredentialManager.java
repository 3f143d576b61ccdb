/*
 * Singleton that keeps the application context and the app credentials and runs two kinds of
 * request. One fetches the related app id for an operator type through PrecheckClient. The other
 * obtains an auth token, either from a cached result in AuthPrefs or through TokenRequester.
 * saveCredentials or saveCredentialsAlt must run before requestAuthToken, because they set
 * appContext, which the token path passes on. Only types 1 and 2 map to an app-id store, and
 * buildParams sends the OnePass client id for any type other than 1.
 */
package com.unicom.xiaowo.account.shield.core;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.unicom.xiaowo.account.shield.util.AppIdStore;
import com.unicom.xiaowo.account.shield.util.AuthPrefs;
import com.unicom.xiaowo.account.shield.net.AuthNetworkCallback;
import com.unicom.xiaowo.account.shield.net.PrecheckClient;

import java.util.HashMap;

import org.json.JSONObject;

public class CredentialManager {

    /**
     * Application context set by saveCredentials or saveCredentialsAlt; null until one of them
     * runs.
     */
    private Context appContext;
    private static volatile CredentialManager instance;

    private CredentialManager() {
    }


    public static CredentialManager getInstance() {
        AppMethodBeat.i(91795);
        // Same double-checked locking as AuthSdkManager; the volatile field makes the published
        // instance visible to other threads.
        if (instance == null) {
            synchronized (CredentialManager.class) {
                if (instance == null) {
                    instance = new CredentialManager();
                }
            }
        }
        CredentialManager credentialManager = instance;
        AppMethodBeat.o(91795);
        return credentialManager;
    }

    private HashMap<String, String> buildParams(int operatorType) {
        AppMethodBeat.i(91810);
        final HashMap<String, String> map = new HashMap<>();
        // Type 1 selects the OneLogin client id. Every other value selects the OnePass one, so
        // types 2 and 3 both send the OnePass id.
        String clientId = operatorType == 1 ? AuthPrefs.getClientId() : AuthPrefs.getOnePassClientId();
        map.put("client_id", clientId);
        map.put("encrypt", "noencrypt");
        map.put("version", "");
        AppMethodBeat.o(91810);
        return map;
    }

    public void requestAuthToken(int timeout, int operatorType, TokenCallback callback) {
        AppMethodBeat.i(91802);
        JSONObject cached = AuthPrefs.getCachedResult(appContext);
        // The cached result is used only for operator type 1, and only once. Its accessCode,
        // mobile and expires go into AuthPrefs, with the fetch time set to now. The callback then
        // gets a success JSON with resultCode 0 and resultData holding number and expires. Finally
        // the cache is cleared, so the next call goes to the network.
        if (operatorType == 1 && cached != null) {
            try {
                String accessCode = cached.optString("accessCode");
                String mobile = cached.optString("mobile");
                long expires = cached.optLong("expires");
                AuthPrefs.setToken(accessCode);
                AuthPrefs.setNumber(mobile);
                AuthPrefs.setExpires(expires);
                AuthPrefs.setFetchTime(System.currentTimeMillis());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("number", mobile);
                jsonObject.put("expires", expires);
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("resultCode", 0);
                jsonObject2.put("resultMsg", "");
                jsonObject2.put("resultData", jsonObject);
                jsonObject2.put("operatorType", "");
                callback.onResult(jsonObject2.toString());
                AuthPrefs.clearCachedResult(appContext);
                AppMethodBeat.o(91802);
                return;
            } catch (Exception e) {
                // Any failure in the cached branch falls through to the network request below.
                e.printStackTrace();
            }
        }
        // The timeout and the operator type are passed to TokenRequester unchanged, with the
        // context stored by saveCredentials.
        new TokenRequester().request(appContext, timeout, operatorType, callback);
        AppMethodBeat.o(91802);
    }

    public void requestAppId(final Context context, final int operatorType, final TokenCallback callback) {
        AppMethodBeat.i(91816);
        try {
            // The response arrives asynchronously in onResponse, and statusCode is not read. The
            // callback may be null and is checked before each use.
            PrecheckClient.getInstance().queryRelatedAppId(context, buildParams(operatorType), new AuthNetworkCallback() {
                @Override
                public void onResponse(int statusCode, String response) {
                    AppMethodBeat.i(91747);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        // Code 0 saves data.appId under the store for type 1 or 2 and reports
                        // "success". A type outside 1 and 2 reports "success" without saving
                        // anything. A missing data object throws NullPointerException, which the
                        // catch below turns into "fail", as it does for a body that is not JSON.
                        if (code == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (operatorType == 1) {
                                String appId = data.optString("appId");
                                AppIdStore.saveOneLoginAppId(context, appId);
                            }
                            if (operatorType == 2) {
                                String appId = data.optString("appId");
                                AppIdStore.saveOnePassAppId(context, appId);
                            }
                            if (callback != null) {
                                callback.onResult("success");
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult("fail");
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onResult("fail");
                        }
                    }
                    AppMethodBeat.o(91747);
                }
            });
        } catch (Exception e) {
            // If issuing the query throws, the error is only printed and the callback is never
            // called.
            e.printStackTrace();
        }
        AppMethodBeat.o(91816);
    }

    public void fetchAppIdType1(Context context, TokenCallback callback) {
        AppMethodBeat.i(91803);
        // Uses the application context, which the response handler keeps and passes to AppIdStore
        // after the request returns.
        requestAppId(context.getApplicationContext(), 1, callback);
        AppMethodBeat.o(91803);
    }

    public void saveCredentials(Context context, String appId, String appKey) {
        AppMethodBeat.i(91819);
        // Sets appContext for requestAuthToken and stores the OneLogin app id and key in
        // AuthPrefs.
        appContext = context.getApplicationContext();
        AuthPrefs.setAppId(appId);
        AuthPrefs.setAppKey(appKey);
        AppMethodBeat.o(91819);
    }

    public void fetchAppIdType2(Context context, TokenCallback callback) {
        AppMethodBeat.i(91805);
        requestAppId(context.getApplicationContext(), 2, callback);
        AppMethodBeat.o(91805);
    }

    public void saveCredentialsAlt(Context context, String appId, String appKey) {
        AppMethodBeat.i(91821);
        // Same as saveCredentials, but writes to the OnePass id and key slots in AuthPrefs.
        appContext = context.getApplicationContext();
        AuthPrefs.setOnePassAppId(appId);
        AuthPrefs.setOnePassAppKey(appKey);
        AppMethodBeat.o(91821);
    }


}
