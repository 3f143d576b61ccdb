// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): hears how a native ad load ended.
package com.qq.e.tg.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError error);
}
