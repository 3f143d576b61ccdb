// Stand-in for the Geetest captcha SDK (com.geetest.sdk; its verification server cannot be had
// here). The custom flow asks the app for its api1 answer
// (onButtonClick); getGeetest then would ask Geetest's server for the captcha, which cannot be
// reached, so it reports a failure. It never passes anyone.
package com.geetest.sdk;

import android.content.Context;

public class GT3GeetestUtils {

    public static final String ERROR_SERVER_UNREACHABLE = "_1";

    private GT3ConfigBean mConfig;

    public GT3GeetestUtils(Context context) {
    }

    public void init(GT3ConfigBean config) {
        mConfig = config;
    }

    public void startCustomFlow() {
        if (mConfig != null && mConfig.getListener() != null) {
            mConfig.getListener().onButtonClick();
        }
    }

    public void getGeetest() {
        if (mConfig == null || mConfig.getListener() == null) {
            return;
        }
        String challenge = mConfig.getApi1Json() == null ? null : mConfig.getApi1Json().optString("challenge");
        mConfig.getListener().onFailed(new GT3ErrorBean(ERROR_SERVER_UNREACHABLE, "Geetest server unreachable", 0, challenge, "api2"));
    }

    public void showSuccessDialog() {
    }

    public void showFailedDialog() {
    }

    public void changeDialogLayout() {
    }

    public void destory() {
        mConfig = null;
    }
}
