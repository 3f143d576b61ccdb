/*
 * Turns the More screen's notification toggle into a stored notify mode. A tracker call is made
 * first, then the mode is written to the activity's userSetting.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.toggbutton.OnToggleChangeListener;

class MoreNotifyToggleListener implements OnToggleChangeListener {

    final MoreActivity activity;

    MoreNotifyToggleListener(MoreActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        activity.CmfuTracker(checked ? "" : "", false);
        // The stored value is the inverse of the switch: on writes mode 0 and off writes mode 1.
        if (checked)
            activity.userSetting.setNotifyMode(0);
        else
            activity.userSetting.setNotifyMode(1);
    }
};
