package com.tencent.klevin;

/**
 * What the ad SDK may read on the device. Everything is allowed unless the app overrides it.
 */
public class KlevinCustomController {

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }
}
