/*
 * A lazily created shared helper that opens the SMS verification dialog and forwards the dialog's
 * requests to AuthFlowManager. showSmsVerifyDialog builds the dialog from a session key and tip
 * text, and reports a cancellation to the login callback as error 14002. submitSession and
 * submitSmsCode are called by the dialog. They put the session key, and for a submit also the
 * code, into ContentValues under "sessionkey" and "code", then post them.
 */
package login.sms;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.ywlogin.StyleRes2;
import com.ixlefen.ywlogin.authflow.AuthFlowManager;
import com.ixlefen.ywlogin.authflow.LoginCallback;
import com.ixlefen.ywlogin.sms.SmsSubmitCallback;

/**
 * 短信验证的帮助类  singleton
 */
public class SmsVerifyHelper {
    public static SmsVerifyHelper instance;

    /**
     * Creates the instance on the first call, without any locking.
     */
    public static SmsVerifyHelper getInstance(){
        AppMethodBeat.i(65986);
        if (instance == null){
            instance = new SmsVerifyHelper();
        }
        SmsVerifyHelper smsVerifyHelper = instance;
        AppMethodBeat.o(65986);
        return smsVerifyHelper;
    }

    /**
     * 显示短信验证的对话框
     */
    public void showSmsVerifyDialog(Context context, final String sessionKey, final String tipsStr, final LoginCallback callback){
        AppMethodBeat.i(65987);
        // A null Context shows nothing and leaves the callback uncalled.
        if (context == null){
            AppMethodBeat.o(65987);
            return;
        }
        final SmsVerifyDialog smsVerifyDialog = new SmsVerifyDialog(context, StyleRes2.slider_dialog, sessionKey, tipsStr);
        smsVerifyDialog.setCallback(callback);
        smsVerifyDialog.setCanceledOnTouchOutside(true);
        // Cancelling, for example with the back key, dismisses the dialog and reports error 14002,
        // the same result as the close button.
        smsVerifyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                AppMethodBeat.i(65966);
                AppMethodBeat.o(65966);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                AppMethodBeat.i(65967);
                dialog.dismiss();
                callback.onError(14002, "取消验证");
                AppMethodBeat.o(65967);
            }
        });
        // This later call overrides the earlier true, so touches outside the dialog do not cancel
        // it.
        smsVerifyDialog.setCanceledOnTouchOutside(false);
        smsVerifyDialog.show();
        AppMethodBeat.o(65987);
    }

    /**
     * Requests an SMS code by posting only the session key. Results go to the given callback.
     */
    public void submitSession(final String sessionKey, final LoginCallback callback){
        AppMethodBeat.i(65989);
        ContentValues values = new ContentValues();
        values.put("sessionkey", sessionKey);
        // 调登录SDK 的接口 拿短信验证码
        AuthFlowManager.getInstance().postSession(values, callback);
        AppMethodBeat.o(65989);
    }

    /**
     * Posts the key and code. The login callback receives the login outcome, and cancelCallback
     * drives the dialog's UI.
     */
    public void submitSmsCode(final String sessionKey, final String codeStr, final LoginCallback callback, final SmsSubmitCallback cancelCallback){
        AppMethodBeat.i(65991);
        ContentValues values = new ContentValues();
        values.put("sessionkey", sessionKey);
        values.put("code", codeStr);
        // 调登录sdk 的接口 提交短信验证码，完成登录
        AuthFlowManager.getInstance().postSmsCode(values, callback, cancelCallback);
        AppMethodBeat.o(65991);
    }
}
