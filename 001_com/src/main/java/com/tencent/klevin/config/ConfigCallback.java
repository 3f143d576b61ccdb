/*
 * Handles the asynchronous HTTP reply to the cloud config request. It reads the body, checks the
 * envelope's code, caches the conf text to the .AdConfigCloud file in the SDK data dir and hands
 * it to AdConfigManager.parseConfig. Failures are only logged or printed, and nothing is retried.
 */
package com.tencent.klevin.config;

import com.tencent.klevin.SdkContext;
import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.utils.FileUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback implements Callback {

    final DefaultConfigLoader loader;

    ConfigCallback(DefaultConfigLoader loader) {
        AppMethodBeat.i(52714);
        this.loader = loader;
        AppMethodBeat.o(52714);
    }

    @Override
    public void onResponse(Call call, Response response) {
        AppMethodBeat.i(52737);
        try {
            String configContent = null;
            // A null response or body leaves configContent null, which skips all further
            // processing.
            if (!(response == null || response.body() == null)) {
                configContent = response.body().string();
            }
            ARMLog.v("KLEVINSDK_DefaultConfig", "config: " + configContent);
            if (configContent != null) {
                JSONObject resultObject = new JSONObject(configContent);
                // A missing code reads as -1 and takes the error branch, as does any other nonzero
                // code.
                int resultCode = resultObject.optInt("code", -1);
                if (resultCode == 0) {
                    JSONObject data = resultObject.optJSONObject("data");
                    if (data != null) {
                        // getString throws JSONException when match_rule, confName or conf is
                        // missing, which ends the handler before anything is written.
                        String matchRule = data.getString("match_rule");
                        String confName = data.getString("confName");
                        ARMLog.s("KLEVINSDK_DefaultConfig", "match_rule: " + matchRule + ", confName: " + confName);
                        String config = data.getString("conf");
                        // cache the cloud config so it is preferred on the next start
                        FileUtils2.writeBytes(config.getBytes("UTF-8"), new File(SdkContext.getInstance().getDataDir(), ".AdConfigCloud"), false);
                        AdConfigManager.getInstance().parseConfig(config);
                    }
                } else {
                    ARMLog.e("KLEVINSDK_DefaultConfig", "code=" + resultCode + ", msg=" + resultObject.optString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        AppMethodBeat.o(52737);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppMethodBeat.i(52739);
        // A network failure only prints the stack trace; the manager keeps whatever config it
        // already holds.
        e.printStackTrace();
        AppMethodBeat.o(52739);
    }
}
