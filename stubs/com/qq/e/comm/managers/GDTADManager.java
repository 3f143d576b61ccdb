// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): the SDK's set-up.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private boolean mInitialized;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        mInitialized = true;
        return true;
    }
}
