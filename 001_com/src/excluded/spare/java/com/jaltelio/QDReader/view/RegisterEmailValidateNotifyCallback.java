/*
 * Receives YwLogin results for the email validation notice screen. Only errors and a sent email
 * act; every other callback is empty.
 */
package com.jaltelio.QDReader.view;

import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.api.YwLoginApi;
import com.ixlefen.ywlogin.api.YwLoginCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterEmailValidateNotifyCallback
  implements YwLoginCallback
{
  final RegisterEmailValidateNotifyView view;

  RegisterEmailValidateNotifyCallback(RegisterEmailValidateNotifyView view)
  {
    this.view = view;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(int code, String message)
  {
    // Every error is shown as message(code); for example, message "fail" with code 3 shows
    // "fail(3)". There is no account-exists case here.
    QDToast.Show(this.view.activity, message + "(" + code + ")", 1);
  }
  
  @Override
  public void onImageCaptcha(YwLoginApi loginApi, String imgSrcUrl, String sessionKey) {}
  
  @Override
  public void onEmailSent(String emailKey)
  {
    // An empty key is ignored without notice: no key is stored and no toast is shown. A non-empty
    // key replaces the activity's email key before the success toast shows.
    if (!TextUtils.isEmpty(emailKey))
    {
      this.view.activity.setEmailKey(emailKey);
      QDToast.Show(this.view.activity, this.view.activity.getString(R.string.send_email_success), 1);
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
  public void onAccountChecked(boolean exists) {}
  
  @Override
  public void onSmsSent(String result, String sessionKey) {}
  
  @Override
  public void onExtraResult(JSONObject result) {}
}
