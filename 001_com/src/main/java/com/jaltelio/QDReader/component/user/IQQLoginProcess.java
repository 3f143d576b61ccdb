package com.jaltelio.QDReader.component.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The QQ sign-in step that QDLoginManager drives (QQLoginProcessor): starts the QQ authorization,
 * takes the authorization result back, and lets go of the callback.
 */
public interface IQQLoginProcess {

    void sendLoginRequest(Activity context, String scope, QDLoginManager.QQLoginCallBack callBack);

    void loginByQQ(Context context, Intent intent, QDLoginManager.QQLoginCallBack callBack);

    void onDestroy();
}
