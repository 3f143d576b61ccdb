/*
 * Receives the login API's callbacks during mobile validation and drives the validate view from
 * them. A non-null success result, error code -11001 or the account-existed message opens the
 * confirm dialog for the checked account. A sent phone code stores the two returned values, shows
 * the info text and starts the countdown that ClickableResetCallback ends. An image challenge
 * keeps the API object and session key, then opens the image dialog or reloads its web view. Other
 * errors go to the activity or a toast, depending on validateMode.
 */
package com.jaltelio.QDReader.view;

import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.ixlefen.ywlogin.api.YwLoginApi;
import com.ixlefen.ywlogin.api.YwLoginCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class ValidateLoginCallback implements YwLoginCallback {
    final RegisterMobileValidateView view;

    ValidateLoginCallback(RegisterMobileValidateView view) {
        this.view = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        // A null result does nothing; this path and the duplicate-account error both call
        // showConfirmDialog and differ only in the message string.
        if (json != null) {
            view.showConfirmDialog(
                    view.activity.getCheckedAccount(),
                    view.activity.getString(R.string.user_center_mobile_chongfu_login));
        }
    }

    @Override
    public void onResult(JSONObject json) {

    }

    @Override
    public void onListResult(JSONArray dataSet) {

    }

    @Override
    public void onMessage(String error) {

    }

    @Override
    public void onLogin(String first, String second) {

    }

    @Override
    public void onPhoneCodeSent(String accessToken, String openId) {
        view.activity.saveSessionKey(openId);
        view.activity.saveMobile(accessToken);
        view.setValidateInfosTextView(view.activity.getResources().getString(R.string.register_mobile_validate_infos));
        // The info text is set before startCountDown runs.
        view.startCountDown();
    }

    @Override
    public void onAccountChecked(String accountToken, String sessionKey, boolean status) {

    }

    @Override
    public void onValidateImage(YwLoginApi api, String imgSrcUrl, String sessionKey) {
        // Kept on the view so MobileValidateClickListener and ValidateTouchListener submit or
        // refresh through this same API object.
        view.ywLoginApi = api;
        view.activity.saveSessionKey(sessionKey);
        // The session key is replaced by "***" in this log line.
        QDLog.d("RegisterMobileValidateView: doValidate  Method-----------sessionKey="
                + "***" + "  ;imgSrcUrl=" + imgSrcUrl);
        if (!TextUtils.isEmpty(imgSrcUrl)) {
            // With the dialog already showing, only its web view reloads the new image URL; an
            // empty URL stops after storing the API and key.
            if (view.imageValidateDialog == null || (view.imageValidateDialog != null && !view.imageValidateDialog.isShowing())) {
                view.showImageValidateDialog(imgSrcUrl);
            } else {
                if (view.validateWebView != null)
                    view.validateWebView.loadUrl(imgSrcUrl);
            }
        }
    }

    @Override
    public void onStatusChanged(boolean status) {

    }

    @Override
    public void onError(int errorCode, String errMsg) {
        // The info text is hidden before either error branch runs.
        view.validateInfosTextView.setVisibility(View.GONE);
        if (errorCode == -11001 || view.activity.getString(R.string.register_message_account_existed).equals(errMsg)) {
            view.showConfirmDialog(
                    view.activity.getCheckedAccount(),
                    view.activity.getString(R.string.user_center_mobile_chongfu));
        } else {
            // validateMode 1 sends "msg(code)" to the activity's showError; any other mode shows
            // it as a toast, such as "msg(500)", and resets registerButton.
            if (view.validateMode == 1) {
                view.activity.showError(errMsg + "(" + errorCode + ")");
            } else {
                QDToast.Show(view.activity, errMsg + "(" + errorCode + ")", 1);
                view.registerButton.reset();
            }
        }
    }
}
