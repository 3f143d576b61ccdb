package com.qq.reader.liveshow.presenters.viewinface;

/**
 * The screen that EnterCommonAlertHelper redraws when the live room is entered: the result of its
 * permission request and each change of the network (wifi, a mobile network of the given APN type,
 * or none).
 */
public interface EnterCommonAlertView {

    void onRequestPermissionSuccess();

    void onRequestPermissionFail(String[] failedPermissions);

    void onWifiNet();

    void onDeviceNet(int apnType);

    void onNoNet();
}
