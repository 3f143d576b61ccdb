// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): opens an ad's landing page in the app's own browser.
package com.qq.e.comm.pi;

import android.content.Context;

public interface CustomLandingPageListener {

    boolean jumpToCustomLandingPage(Context context, String url, String reportParams);
}
