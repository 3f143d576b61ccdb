// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): a reward ad; with no ad server, every load ends with
// no ad, so nothing is shown and no reward is ever granted.
package com.qq.e.tg.rewardAD;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

public class TangramRewardAD {

    private final TangramRewardADListener mListener;
    private LoadAdParams mParams;
    private long mExpireTimestamp;
    private boolean mShown;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        mListener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
        mParams = params;
    }

    public void loadAD() {
        mListener.onError(new AdError(AdError.NO_AD, "no ad: the ad server cannot be reached"));
    }

    /** Shows the loaded ad; as none is ever loaded, nothing is shown. */
    public void showAD() {
    }

    /** When the loaded ad expires (SystemClock.elapsedRealtime() ms); 0, as no ad is ever loaded. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    /** Whether this ad has been shown; never, as no ad is ever loaded. */
    public boolean hasShown() {
        return mShown;
    }
}
