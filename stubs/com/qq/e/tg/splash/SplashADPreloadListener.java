// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): hears how a splash preload ended.
package com.qq.e.tg.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADPreloadListener {

    void onLoadSuccess();

    void onError(AdError error);
}
