/*
 * Adapter from OnChangeListener to MainGroupActivity. Each login-state change is passed to the
 * activity's static handleLoginState together with the activity.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class MainGroupStateForwarder implements OnChangeListener {

    final MainGroupActivity activity;

    MainGroupStateForwarder(MainGroupActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin) {
        MainGroupActivity.handleLoginState(activity,isLogin);
    }
}
