package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.ui.activity.BaseActivity;

public interface IQDLoginContract {
    interface View extends IBaseView<RedPacketViewMarker> {

    void onQDLoginStart();

    /**
     * The success callback still carries a boolean, so implementations cannot assume it is true.
     */
    void onQDLoginSuccess(boolean success);

    void onQDLoginError(String error);

    void onQDLoginMultiError();

    void onQDLoginPublishMessage(String userId);

    void onQDLoginDialogStartToShow();

    void onQDLoginDialogDismiss();

    /**
     * cmd is an int, and firstBind marks the first binding of that openId.
     */
    void onWXTokenCallBack(int cmd,String openId,boolean firstBind);

    void onWXAuthorizeError(int cmd,String tip);

    void onWXTokenError(String error);

    void onWXTokenPublishMessage();

    void onWXTokenSuccess(String userId,boolean success);

    void onQQLoginError(int cmd,String error);

    /**
     * Returns BaseActivity, so callers can use its members without a cast.
     */
    BaseActivity getActivity();

    /**
     * The presenter asks the view whether binding must be verified.
     */
    boolean needVerifyBind();

}
}
