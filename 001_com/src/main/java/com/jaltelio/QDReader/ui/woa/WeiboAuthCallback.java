/*
 * Reports the outcome of a Weibo OAuth request with toasts. On completion it also stores the
 * parsed access token, and its token string, in the helper.
 */
package com.jaltelio.QDReader.ui.woa;

import android.os.Bundle;
import android.text.TextUtils;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback
  implements WeiboAuthListener
{
  final WeiboAuthHelper helper;

  WeiboAuthCallback(WeiboAuthHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public final void onCancel()
  {
    QDToast.Show(WeiboAuthHelper.getContext(this.helper), R.string.weibosdk_demo_toast_auth_canceled, 1);
  }

  @Override
  public final void onComplete(Bundle bundle)
  {
    // The token is parsed from the result bundle, and its string is copied only when parsing gave
    // a non-null token.
    WeiboAuthHelper.setAccessToken(this.helper, Oauth2AccessToken.parseAccessToken(bundle));
    if (WeiboAuthHelper.getAccessToken(this.helper) != null)
      WeiboAuthHelper.setTokenString(this.helper, WeiboAuthHelper.getAccessToken(this.helper).getToken());
    // Success needs both a token and a valid session; otherwise the failure toast is built below.
    if (WeiboAuthHelper.getAccessToken(this.helper) != null && WeiboAuthHelper.getAccessToken(this.helper).isSessionValid())
    {
      QDToast.Show(WeiboAuthHelper.getContext(this.helper), R.string.weibosdk_demo_toast_auth_success, 0);
      return;
    }
    String code = bundle.getString("code");
    String failedText = WeiboAuthHelper.getContext(this.helper).getString(R.string.weibosdk_demo_toast_auth_failed);
    // Appends the bundle's code to the failure text when one is present. For example, code abc
    // gives the failure text, a newline, then "Obtained the code: abc".
    String message = !TextUtils.isEmpty(code) ? failedText + "\nObtained the code: " + code : failedText;
    QDToast.Show(WeiboAuthHelper.getContext(this.helper), message, 1);
  }

  @Override
  public final void onWeiboException(WeiboException e)
  {
    QDToast.Show(WeiboAuthHelper.getContext(this.helper), "Auth exception : " + e.getMessage(), 1);
  }
}
