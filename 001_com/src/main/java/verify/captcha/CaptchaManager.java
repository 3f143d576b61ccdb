/*
 * Runs a Tencent slider captcha as a second login check and turns its outcome into callbacks.
 * triggerCaptcha posts the work to the main looper and drops it when the context is null or a
 * finishing Activity. Otherwise showTencentCaptcha builds the dialog, and its listeners map the
 * result onto a CaptchaCallback. verifyWithCaptcha builds on this: a passed captcha retries the
 * login with the result, while a cancel or an error becomes a LoginCallback error.
 */
package verify.captcha;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.ixlefen.ywlogin.R;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.authflow.LoginClient;
import com.ixlefen.ywlogin.mta.YWLoginMtaUtil;

import org.json.JSONObject;

public class CaptchaManager {
    /**
     * getInstance creates this lazily with a plain null check and no locking; the class keeps no
     * other state.
     */
    public static CaptchaManager instance;
    public interface CaptchaCallback {
        /**
         * 验证成功回调
         *
         * @param ticket 返回验证的ticket
         * @param randStr 返回验证的randStr
         */
        void onVerifySuccess(String ticket, String randStr);
        /**
         * 取消验证回调
         */
        void onCancel2();

        /**
         * 验证错误回调
         * @param errCode 错误码
         * @param msg 错误信息
         */
        void onError(int errCode, String msg);
    }

    public static CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    /**
     * 在主线程触发腾讯滑块二次验证
     * @param context
     * @param appId
     * @param callback 验证回调
     */
    public void triggerCaptcha(final Context context, final String appId, final CaptchaCallback callback) {
        YWLoginMtaUtil.reportEvent("tencentCaptcha_verification", "1", "二次验证-腾讯滑块触发");
        // A dialog has to be created on the UI thread, so the work is posted to a main-looper
        // handler. This lets triggerCaptcha be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                // A finishing Activity can no longer host a dialog, so the request is dropped
                // silently and the callback never fires, just as for a null context.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                showTencentCaptcha(context, appId, callback);
            }
        });
    }

    /**
     * 验证码二次验证接口
     * @param context
     * @param appId
     * @param param 登录参数，验证结果以 sig 和 code 写入后重新登录
     * @param callback 登录回调
     * @param loginSource 登录来源
     */
    public void verifyWithCaptcha(final Context context, final String appId, final ContentValues param, final LoginCallback callback, final String loginSource) {
        triggerCaptcha(context, appId, new CaptchaCallback() {
            @Override
            public void onVerifySuccess(String ticket, String randStr) {
                // The caller's ContentValues is changed in place. The ticket goes under sig and
                // the random string under code, and then the same map is passed to
                // loginWithCaptchaResult.
                param.put("sig", ticket);
                param.put("code", randStr);
                LoginClient.getInstance().loginWithCaptchaResult(context, param, callback, loginSource);
            }

            @Override
            public void onCancel2() {
                if (callback != null) {
                    // context is non-null here because triggerCaptcha returns before any dialog is
                    // shown when it is null. A cancel reaches the login callback as code -999 with
                    // the cancel-login text.
                    callback.onError(-999, context.getString(R.string.ywlogin_quxiaodenglu));
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    // The captcha's error code is kept but its message is replaced, so the -1001
                    // info text from the dialog never reaches the login callback.
                    callback.onError(code, context.getString(R.string.ywlogin_quxiaodenglu));
                }
            }
        });
    }

    public final void showTencentCaptcha(final Context context, final String appId, final CaptchaCallback callback) {
        TCaptchaDialog tCaptchaDialog = new TCaptchaDialog(context, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                YWLoginMtaUtil.reportEvent("tencentCaptcha_verification", "4", "用户取消腾讯滑块验证");
                if (callback != null) {
                    callback.onCancel2();
                }
            }
        }, appId, new TCaptchaVerifyListener() {
            @Override
            public void onVerifyCallback(JSONObject jsonObject) {
                // With no callback, the result is discarded before any analytics event is
                // reported.
                if (callback == null) {
                    return;
                }
                // A missing ret field defaults to -1, which falls to the final branch and is
                // reported as a user cancel. For example, {"ret":-1001,"info":"x"} instead reaches
                // onError(-1001, "x").
                int ret = jsonObject.optInt("ret", -1);
                if (ret == 0) {
                    String ticket = jsonObject.optString("ticket");
                    String randStr = jsonObject.optString("randstr");
                    callback.onVerifySuccess(ticket, randStr);
                    YWLoginMtaUtil.reportEvent("tencentCaptcha_verification", "2", "腾讯滑块验证成功");
                } else if (ret == -1001) {
                    callback.onError(ret, jsonObject.optString("info"));
                    YWLoginMtaUtil.reportError("tencentCaptcha_verification", "3", ret, "腾讯滑块验证失败");
                } else {
                    callback.onError(ret, context.getString(R.string.ywlogin_quxiaodenglu));
                    YWLoginMtaUtil.reportEvent("tencentCaptcha_verification", "4", "用户取消腾讯滑块验证");
                }
            }
        }, null);
        tCaptchaDialog.show();
    }
}
