/*
 * Deferred step that hands a finished download's launch info to onRewardTaskComplete; run reaches
 * the manager through RewardManager.getInstance rather than through a stored reference.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import com.tencent.assistant.download.DownloadTask;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

final class RewardTaskRunnable implements Runnable {
	private DownloadTask task;

	RewardTaskRunnable(RewardManager manager, DownloadTask task) {
		this.task = task;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public final void run() {
		RewardManager rewardManager = RewardManager.getInstance();
		rewardManager.onRewardTaskComplete(task.launchInfo);
	}
}
