// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): hears what happens to a shown native ad.
package com.qq.e.tg.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
