/*
 * Builds a request for one auto-muted reward video ad from a numeric placement id string and
 * starts the SDK's load; the result reaches the caller only through the listener.
 */
package com.jaltelio.QDReader.ui.modules.interact;

import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RewardAdLoader {

    /**
     * 加载激励视频
     */
    public static void loadRewardAd(String posId, RewardAd.RewardAdLoadListener listener) {
        AppMethodBeat.i(26500);
        RewardAdRequest.Builder builder = new RewardAdRequest.Builder();
        builder.autoMute(true)
                .setRewardTime(15)
                .setRewardTrigger(5)
                .setPosId(Integer.parseInt(posId))
                .setAdCount(1);
        RewardAdRequest request = builder.build();

        RewardAd.load(request, listener);
        AppMethodBeat.o(26500);
    }
}
