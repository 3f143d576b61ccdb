// Stand-in for the core of the Tencent app-store "super app" download/score-wall SDK (not served),
// which the SDK's home screen and score-wall monitor service reach. A download/ad service is not
// rebuilt: the SDK is never initialised here (nothing starts it; TADownloadSdkManager is a stand-in too),
// so it reports itself not initialised; it keeps the application context it is handed.
package com.tencent.assistant.supersdk;

import android.content.Context;

public final class SDKInterfaceInner {

    private static final SDKInterfaceInner INSTANCE = new SDKInterfaceInner();

    private Context context;

    private SDKInterfaceInner() {
    }

    public static SDKInterfaceInner getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Whether the SDK has been initialised: never here. */
    public boolean isInit() {
        return false;
    }

    /** Whether the SDK is still uninitialised, so that its host must initialise it. */
    public boolean isunInit() {
        return !isInit();
    }
}
