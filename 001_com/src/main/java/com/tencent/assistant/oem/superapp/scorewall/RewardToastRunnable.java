/*
 * Shows a short toast on the global context made of a fixed Chinese prefix, the amount and the
 * unit. For example, amount 10 and unit "points" gives the prefix followed by "10points".
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.content.Context;
import android.widget.Toast;

import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class RewardToastRunnable implements Runnable {
    private int rewardAmount;
    private String rewardUnit;

    RewardToastRunnable(AppMonitorManager manager, int rewardAmount, String rewardUnit) {
        this.rewardAmount = rewardAmount;
        this.rewardUnit = rewardUnit;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public final void run() {
        Context globalContext = GlobalManager.self().getContext();
        CharSequence rewardUnit = "您成功获取了" + rewardAmount + this.rewardUnit;
        // The literal 0 is Toast.LENGTH_SHORT. Toast needs a thread with a Looper, so this
        // runnable must be posted to such a thread.
        Toast.makeText(globalContext, rewardUnit, 0).show();
    }
}
