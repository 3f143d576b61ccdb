/*
 * Runs one carrier token request off the main thread and reports how it ended. doInBackground
 * passes the string parameters to requestToken. requestToken encrypts the request id plus the
 * current time and sends it through CarrierRequester over the given network. onPostExecute hands
 * the raw response string to handleResult, which releases the network binding, stores the elapsed
 * time and reports success or an error to TokenResultNotifier. The shared AuthConfig supplies the
 * request data and receives the duration and session id.
 */
package com.geetest.onepassv2.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.geetest.onelogin.codec.hex.CipherUtils;
import com.geetest.onelogin.codec.hex.StringHasher;
import com.geetest.onelogin.task.BaseAsyncTask;
import com.geetest.onelogin.util.Logger2;
import com.geetest.onepassv2.bean.AuthConfig;
import com.geetest.onepassv2.listener.TokenResultNotifier;
import com.geetest.onepassv2.network.ConnectivityReflector;
import com.geetest.onepassv2.request.CarrierRequester;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONException;
import org.json.JSONObject;

public class CarrierTokenTask extends BaseAsyncTask {
    private AuthConfig config;
    private ConnectivityManager connectivityManager;
    private Context context;
    private ConnectivityManager.NetworkCallback networkCallback;
    private Network network;
    /**
     * Set by requestToken just before the request is built; handleResult subtracts it from the
     * current time to get the duration it stores.
     */
    private Long startTime;

    public CarrierTokenTask(AuthConfig authConfig, Context context, Network network, ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        this.config = authConfig;
        this.context = context;
        this.network = network;
        this.connectivityManager = connectivityManager;
        this.networkCallback = networkCallback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        AppMethodBeat.i(87320);
        // Only params[0] is used, as the first argument to CarrierRequester.request; a null return
        // takes the error path in handleResult.
        String requestToken = requestToken((String[]) params);
        AppMethodBeat.o(87320);
        return requestToken;
    }

    @Override
    protected void onPostExecute(Object obj) {
        AppMethodBeat.i(87319);
        handleResult((String) obj);
        AppMethodBeat.o(87319);
    }

    protected String requestToken(String... params) {
        AppMethodBeat.i(87317);
        // A task cancelled before it starts sends nothing and returns null.
        if (isCancelled()) {
            AppMethodBeat.o(87317);
            return null;
        }
        this.startTime = Long.valueOf(System.currentTimeMillis());
        Logger2.debug("移动运营商开始请求");
        try {
            String appId = this.config.getAppId();
            String requestId = this.config.getRequestId();
            String keySeed = this.config.getKeySeed();
            // The encrypted text is the request id followed directly by the millisecond timestamp:
            // request id abc at 12345 gives abc12345.
            StringBuilder signSource = new StringBuilder();
            signSource.append(requestId);
            signSource.append(System.currentTimeMillis());
            // The cipher key is characters 3 through 18 of the hashed key seed, so it is 16
            // characters long when the hash has at least 19 characters.
            String encrypted = CipherUtils.encrypt(signSource.toString(), StringHasher.hash(keySeed).substring(3, 19));
            String result = CarrierRequester.request(params[0], appId, requestId, encrypted, this.config.getExtraParams(), this.network, this.config);
            AppMethodBeat.o(87317);
            return result;
        } catch (Exception e) {
            StringBuilder message = new StringBuilder();
            message.append("");
            message.append(e.toString());
            Logger2.debug(message.toString());
            AppMethodBeat.o(87317);
            return null;
        }
    }

    protected void handleResult(String str) {
        AppMethodBeat.i(87318);
        Logger2.debug("");
        // Releases whichever binding was used. With no callback, the feature is stopped through
        // reflection. Otherwise the callback is unregistered on API 21 and later.
        if (this.connectivityManager == null || this.networkCallback == null) {
            ConnectivityManager manager = this.connectivityManager;
            if (manager != null) {
                ConnectivityReflector.stopNetworkFeature(manager, 0, "enableHIPRI");
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }
        AuthConfig authConfig = this.config;
        StringBuilder duration = new StringBuilder();
        duration.append("");
        // The duration is stored as a decimal string of milliseconds before the cancellation
        // check, so cancelled tasks record it too.
        duration.append(System.currentTimeMillis() - this.startTime.longValue());
        authConfig.setRequestDuration(duration.toString());
        // A cancelled task reports nothing to TokenResultNotifier.
        if (isCancelled()) {
            AppMethodBeat.o(87318);
        } else if (TextUtils.isEmpty(str)) {
            Logger2.error("");
            TokenResultNotifier.notifyErrorMessage("", "", this.config);
            AppMethodBeat.o(87318);
        } else {
            StringBuilder successLog = new StringBuilder();
            successLog.append("移动运营商请求成功，结果为: ");
            successLog.append(str);
            Logger2.debug(successLog.toString());
            try {
                JSONObject response = new JSONObject(str);
                // success is read as a string and must equal "true". data is itself a JSON string,
                // parsed a second time to reach sessionId.
                if ("true".equals(response.getString("success"))) {
                    String data = response.getString("data");
                    String sessionId = new JSONObject(data).getString("sessionId");
                    this.config.setSessionId(sessionId);
                    TokenResultNotifier.notifySuccess("", this.config);
                } else {
                    StringBuilder failureLog = new StringBuilder();
                    failureLog.append("移动运营商请求成功，获取 token 失败: ");
                    failureLog.append(str);
                    Logger2.error(failureLog.toString());
                    TokenResultNotifier.notifyErrorJson("", response, this.config);
                }
            } catch (Exception e) {
                try {
                    TokenResultNotifier.notifyErrorJson("", new JSONObject(str), this.config);
                } catch (JSONException ignored) {
                    TokenResultNotifier.notifyErrorMessage("", str, this.config);
                }
                StringBuilder errorLog = new StringBuilder();
                errorLog.append("");
                errorLog.append(e.toString());
                Logger2.error(errorLog.toString());
            }
            AppMethodBeat.o(87318);
        }
    }
}
