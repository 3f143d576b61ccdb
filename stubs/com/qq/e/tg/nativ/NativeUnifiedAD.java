// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): loads native ads; with no ad server, every load ends
// with no ad.
package com.qq.e.tg.nativ;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {

    private final NativeADUnifiedListener mListener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mListener = listener;
    }

    public void loadData(int count) {
        loadData(count, null);
    }

    public void loadData(int count, LoadAdParams params) {
        mListener.onNoAD(new AdError(AdError.NO_AD, "no ad: the ad server cannot be reached"));
    }
}
