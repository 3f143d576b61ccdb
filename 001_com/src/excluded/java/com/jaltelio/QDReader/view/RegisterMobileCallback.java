/*
 * Receives YwLogin results during mobile registration and drives RegisterMobileInputView and its
 * activity from them. An account check either sends an SMS code or, for an existing account, calls
 * access$800 with the activity's account. A sent SMS stores the session and phone keys and moves
 * the activity to step 1. An image captcha stores the api and session key and then shows or
 * reloads the captcha dialog; the other callbacks do nothing.
 */
package com.jaltelio.QDReader.view;

import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.api.YwLoginApi;
import com.ixlefen.ywlogin.api.YwLoginCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterMobileCallback
  implements YwLoginCallback
{
  final RegisterMobileInputView view;

  RegisterMobileCallback(RegisterMobileInputView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(int code, String message)
  {
    // An error counts as an existing account when the code is -11001 or the message equals the
    // account-existed string. For example, code -11001 with any message goes to access$800, while
    // code -1 with message "timeout" shows "timeout(-1)".
    if ((code != -11001) && (!this.view.activity.getString(R.string.register_message_account_existed).equals(message))) {
      QDToast.Show(this.view.activity, message + "(" + code + ")", 1);
    } else {
      RegisterMobileInputView.access$800(this.view, this.view.activity.getAccount());
    }
  }
  
  @Override
  public void onImageCaptcha(YwLoginApi loginApi, String imgSrcUrl, String sessionKey)
  {
    // The api is kept on the view so the submit and refresh listeners can call checkCaptcha and
    // refreshCaptcha on it.
    this.view.loginApi = loginApi;
    this.view.activity.setSessionKey(sessionKey);
    QDLog.d("RegisterMobileInputView: doValidate  Method-----------imgSrcUrl=" + imgSrcUrl);
    if (!TextUtils.isEmpty(imgSrcUrl))
    {
      // A dialog that exists and is showing loads the new image into its web view; a null or
      // hidden dialog is shown afresh with the URL.
      if ((this.view.captchaDialog != null) && ((this.view.captchaDialog == null) || (this.view.captchaDialog.isShowing())))
      {
        if (this.view.captchaWebView != null) {
          this.view.captchaWebView.loadUrl(imgSrcUrl);
        }
      }
      else {
        this.view.showCaptchaDialog(imgSrcUrl);
      }
    }
  }
  
  @Override
  public void onLoginResult(String first, String second) {}
  
  @Override
  public void onCheckCaptcha(String sessionKey, String captchaUrl, boolean needCaptcha) {}
  
  @Override
  public void onArrayResult(JSONArray array) {}
  
  @Override
  public void onSuccess(JSONObject result) {}
  
  @Override
  public void onAccountChecked(boolean exists)
  {
    if (!exists) {
      this.view.sendSmsCode(this.view.activity.getPhoneNumber());
    } else {
      RegisterMobileInputView.access$800(this.view, this.view.activity.getAccount());
    }
  }
  
  @Override
  public void onSmsSent(String result, String sessionKey)
  {
    this.view.activity.setSessionKey(sessionKey);
    this.view.activity.setPhoneKey(result);
    this.view.activity.setValidateInfo(this.view.activity.getString(R.string.register_mobile_validate_infos));
    this.view.activity.goToStep(1);
  }
  
  @Override
  public void onEmailSent(String emailKey) {}
  
  @Override
  public void onExtraResult(JSONObject result) {}
}
