// Stand-in for the Tencent captcha SDK's dialog (the captcha page is served by Tencent and cannot
// be had here). Once shown, it reports that the captcha could not be loaded ("ret" -1001, as the
// real dialog does when its page fails) and closes; it never passes anyone.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {

    public static final int RET_LOAD_ERROR = -1001;

    private final TCaptchaVerifyListener mListener;
    private final String mAppId;

    public TCaptchaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                          String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        mAppId = appId;
        mListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        JSONObject result = new JSONObject();
        try {
            result.put("ret", RET_LOAD_ERROR);
            result.put("info", "captcha service unavailable for app " + mAppId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dismiss();
        if (mListener != null) {
            mListener.onVerifyCallback(result);
        }
    }
}
