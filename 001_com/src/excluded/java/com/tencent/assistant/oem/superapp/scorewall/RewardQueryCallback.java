/*
 * Receives the outcome of each reward request made by TaskRewardEngine, which RewardManager wires
 * to this callback in its constructor, and turns it into one message on GlobalManager's event
 * dispatcher. onGetReward first logs the arguments in debug mode. It then picks the event and its
 * payload by the success flag and, on success, by whether the reward was issued locally. No state
 * is kept between calls, so every result produces exactly one message.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.global.DebugConfig;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.model.DownloadRecord;
import com.tencent.assistant.model.TaskParams;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

/**
 * Turns each reward result into an event on the global dispatcher. Successes issued locally become
 * 1028, and every other result becomes 1029.
 */
final class RewardQueryCallback implements RewardResultListener {
	RewardQueryCallback(RewardManager manager) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	/**
	 * getReward, totalReward, issueNum, issueTime and signature reach only the 1028 record. The
	 * 1029 params carry the success flag, ids, status, current reward and unit.
	 */
	@Override
	public final void onGetReward(int errorCode, boolean succ,
			boolean localIssueType, long appLauchInfoId, long taskId,
			int taskStatus, int getReward, int currentReward,
			int totalReward, long issueNum, long issueTime, String moneyUnit,
			String signature) {

		// The debug log lists every argument except getReward and taskStatus, and it has no effect
		// on which event is sent.
		if (DebugConfig.isDebugMode()) {
            StringBuilder bulider = new StringBuilder();
            bulider.append(" onGetReward : succ = " + succ );
            bulider.append(" errorCode = " + errorCode);
            bulider.append(" localType = " + localIssueType);
            bulider.append(" appId = " + appLauchInfoId);
            bulider.append(" taskId = " + taskId);
            bulider.append(" reward = " + currentReward);
            bulider.append(" totalReward = " + totalReward);
            bulider.append(" issueNum = " + issueNum);
            bulider.append(" issueTime = " + issueTime);
            bulider.append(" signature = " + signature);
            bulider.append(" moneyUnit = " + moneyUnit);
            
            AppLogger.info("TASK_Ming", ">>onGetReward " +bulider.toString());
            DebugManager.getInstance().printUILog(bulider.toString());
        }

		// A failed result ignores localIssueType and always sends 1029 with succ false. Listeners
		// of 1029 must check that flag.
		if (succ) {
			if (localIssueType) {
				// Local successes log under both tags, so filtering by either one shows them.
				AppLogger.info("RewardManager", ">>本地发放");
				AppLogger.debug("TASK_Ming", ">>本地发放 发放成功 is over taskId:" + taskId);
				// The record takes all twelve values, with taskId placed before appLauchInfoId.
				// TaskParams uses the reverse order, so check the argument order when changing
				// either call.
				DownloadRecord o = new DownloadRecord(localIssueType, errorCode,
						taskId, appLauchInfoId, taskStatus, getReward,
						currentReward, totalReward, issueNum, issueTime,
						moneyUnit, signature);
				GlobalManager.self().getEventDispatcher().sendMessage(
						GlobalManager.self().getEventDispatcher()
								.obtainMessage(1028, o));
			} else {
				// Built the same way as the failure payload below apart from the leading true, so
				// both 1029 cases carry the same seven values.
				TaskParams taskParams = new TaskParams(true, errorCode,
						appLauchInfoId, taskId, taskStatus, currentReward,
						moneyUnit);
				GlobalManager.self().getEventDispatcher().sendMessage(
						GlobalManager.self().getEventDispatcher()
								.obtainMessage(1029, taskParams));
			}
		} else {
			TaskParams taskParams = new TaskParams(false, errorCode,
					appLauchInfoId, taskId, taskStatus, currentReward,
					moneyUnit);
			GlobalManager.self().getEventDispatcher()
					.sendMessage(
							GlobalManager.self().getEventDispatcher()
									.obtainMessage(1029, taskParams));
		}
	}
}
