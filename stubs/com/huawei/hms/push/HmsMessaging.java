// Stand-in for the Huawei push SDK (com.huawei.hms; its push server cannot be had here): push settings.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private static final HmsMessaging INSTANCE = new HmsMessaging();

    private boolean mAutoInitEnabled;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        mAutoInitEnabled = enabled;
    }
}
