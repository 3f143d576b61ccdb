// Stand-in for the Tencent live-video SDK (com.tencent.rtmp, LiteAVSDK; its streams come from a
// live server that cannot be had here): how much a player buffers.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    private boolean mAutoAdjustCacheTime = true;
    private float mMaxAutoAdjustCacheTime = 5f;
    private float mMinAutoAdjustCacheTime = 1f;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        mAutoAdjustCacheTime = autoAdjust;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }
}
