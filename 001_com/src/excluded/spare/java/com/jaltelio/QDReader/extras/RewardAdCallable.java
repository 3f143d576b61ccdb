/*
 * Callable that binds the Tangram reward ad to the PublishSubject through
 * RewardAdManager.bindRewardAd, then returns that subject for callers to subscribe to.
 */
package com.jaltelio.QDReader.extras;

import com.qq.e.tg.rewardAD.TangramRewardAD;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Callable;

public final class RewardAdCallable implements Callable {
    public final TangramRewardAD rewardAd;

    public final PublishSubject subject;

    public RewardAdCallable(TangramRewardAD tangramRewardAD, PublishSubject publishSubject) {
        this.rewardAd = tangramRewardAD;
        this.subject = publishSubject;
    }

    @Override
    public final Object call() throws Exception {
        // Binding happens on whichever thread invokes call(), before the subject is returned.
        RewardAdManager.bindRewardAd(this.rewardAd, this.subject);
        return this.subject;
    }
}
