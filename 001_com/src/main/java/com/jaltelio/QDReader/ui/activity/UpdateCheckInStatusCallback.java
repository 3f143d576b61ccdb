package com.jaltelio.QDReader.ui.activity;

/**
 * Set on the user-center account view (QDUserCenterAccountView.setUpdateCheckInStatusCallBack);
 * its updateCheckInStatus passes true when nobody is logged in and false when someone is.
 */
public interface UpdateCheckInStatusCallback {
    void onStatusChanged(boolean status);
}
