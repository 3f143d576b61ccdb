// Stand-in for the Tencent DataTracker video/page report SDK (com.tencent.qqlive.module.videoreport;
// its report server cannot be had here): tells the SDK which activities to leave unwatched.
package com.tencent.qqlive.module.videoreport.utils;

import android.app.Activity;

public interface IDetectionInterceptor {

    boolean ignoreAppEvent(Activity activity);
}
