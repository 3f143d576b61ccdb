/*
 * Handles the auto-buy toggle on the More screen. Changing the setting requires a logged-in user.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.toggbutton.OnToggleChangeListener;

class MoreLoginToggleListener implements OnToggleChangeListener {

    final MoreActivity activity;

    MoreLoginToggleListener(MoreActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        // When logged out, the login screen is opened and the toggle is forced back off, so the
        // switch never shows auto-buy enabled without a session.
        if (!activity.isLogin()) {// 跳到登录页
            activity.login();
            activity.autoDownloadToggle.setToggleOff();
        } else {
            // When logged in, the setting is stored first and then tracked.
            activity.userSetting.setAutoBuyEnabled(checked);
            activity.CmfuTracker(checked ? "" : "", false);
        }
    }
}
