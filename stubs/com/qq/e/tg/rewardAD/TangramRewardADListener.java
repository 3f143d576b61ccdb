// Stand-in for the GDT (Tencent) ad SDK (com.qq.e; its ad server cannot be had here): hears a
// reward ad load, play and pay out.
package com.qq.e.tg.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {

    void onADLoad();

    void onADCached();

    void onADShow();

    void onADExpose();

    void onADPlay(TangramRewardADData data);

    void onReward();

    void onReward(RewardResult rewardResult);

    void onADClick();

    void onADComplete();

    void onADClose();

    void onError(AdError error);
}
