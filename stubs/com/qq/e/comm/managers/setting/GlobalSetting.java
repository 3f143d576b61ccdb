// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): settings for all ads.
package com.qq.e.comm.managers.setting;

import com.qq.e.comm.pi.CustomLandingPageListener;

public final class GlobalSetting {

    private static CustomLandingPageListener sCustomLandingPageListener;

    private GlobalSetting() {
    }

    public static void setCustomLandingPageListener(CustomLandingPageListener listener) {
        sCustomLandingPageListener = listener;
    }
}
