/*
 * Receives YwLogin results during email registration and drives RegisterEmailInputView from them.
 * A free account leads to an image captcha request, and an existing one leads to access$700 with
 * the activity's account. A captcha check either shows the captcha or registers at once. A
 * successful result stores the mail host and the email key and moves to step 1. Errors are shown
 * as a toast unless they mean the account exists.
 */
package com.jaltelio.QDReader.view;

import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.YwLoginHelper;
import com.ixlefen.ywlogin.api.YwLoginApi;
import com.ixlefen.ywlogin.api.YwLoginCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterEmailCallback
  implements YwLoginCallback
{
  final RegisterEmailInputView view;

  RegisterEmailCallback(RegisterEmailInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(int code, String message)
  {
    // Code -11001 or a message equal to the account-existed string routes to access$700. Any other
    // error shows as message(code); for example, "busy" with code 5 shows "busy(5)".
    if ((code != -11001) && (!this.view.activity.getString(R.string.register_message_account_existed).equals(message))) {
      QDToast.Show(this.view.activity, message + "(" + code + ")", 1);
    } else {
      RegisterEmailInputView.access$700(this.view, this.view.activity.getAccount());
    }
  }
  
  @Override
  public void onImageCaptcha(YwLoginApi loginApi, String imgSrcUrl, String sessionKey) {}
  
  @Override
  public void onEmailSent(String emailKey) {}
  
  @Override
  public void onLoginResult(String first, String second) {}
  
  @Override
  public void onCheckCaptcha(String sessionKey, String captchaUrl, boolean needCaptcha)
  {
    this.view.activity.setSessionKey(sessionKey);
    if (needCaptcha)
    {
      if (!TextUtils.isEmpty(captchaUrl))
      {
        // A showing dialog reloads its web view with the new URL, and a null or hidden dialog is
        // shown with it; an empty URL does nothing.
        if ((this.view.captchaDialog != null) && ((this.view.captchaDialog == null) || (this.view.captchaDialog.isShowing())))
        {
          if (this.view.captchaWebView != null) {
            this.view.captchaWebView.loadUrl(captchaUrl);
          }
        }
        else {
          this.view.showCaptchaDialog(captchaUrl);
        }
      }
    }
    else
    {
      // When no captcha is needed, the activity's captcha code is set to empty before doRegister
      // runs.
      this.view.activity.setCaptchaCode("");
      this.view.doRegister();
    }
  }
  
  @Override
  public void onArrayResult(JSONArray array) {}
  
  @Override
  public void onSuccess(JSONObject result)
  {
    if (result != null)
    {
      JSONObject data = result.optJSONObject("data");
      if (data != null)
      {
        String mailHost = data.optString("mailHost");
        String emailKey = data.optString("emailkey");
        this.view.activity.setMailHost(mailHost);
        // The mail host is stored even when it is empty, but the step advances only when an email
        // key arrived. A null result or a missing data object changes nothing.
        if (!TextUtils.isEmpty(emailKey))
        {
          this.view.activity.setEmailKey(emailKey);
          this.view.activity.setStep(1);
        }
      }
    }
  }
  
  @Override
  public void onAccountChecked(boolean exists)
  {
    if (!exists) {
      YwLoginHelper.requestImageCaptcha(this.view.loginCallback);
    } else {
      RegisterEmailInputView.access$700(this.view, this.view.activity.getAccount());
    }
  }
  
  @Override
  public void onSmsSent(String result, String sessionKey) {}
  
  @Override
  public void onExtraResult(JSONObject result) {}
}
