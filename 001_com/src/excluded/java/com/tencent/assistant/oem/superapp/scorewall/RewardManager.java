/*
 * Turns an install-finished UI event into a delayed reward request. getInstance lazily builds one
 * manager, whose constructor creates a TaskRewardEngine, gives it a RewardQueryCallback bound to
 * this manager, and registers for event 1012 with the global event controller. When that event
 * carries a LocalApkInfo whose download task is complete or installed, a type 2 task with launch
 * info is wrapped in a RewardTaskRunnable and scheduled ten seconds later. That runnable calls
 * onRewardTaskComplete, which hands the launch info to the engine's requestReward.
 */
package com.tencent.assistant.oem.superapp.scorewall;

import android.os.Message;

import com.tencent.assistant.debug.DebugManager;
import com.tencent.assistant.download.DownloadManager;
import com.tencent.assistant.download.DownloadState;
import com.tencent.assistant.download.DownloadTask;
import com.tencent.assistant.event.listener.EventListener;
import com.tencent.assistant.global.DebugConfig;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.model.AppLaunchInfo;
import com.tencent.assistant.module.TaskRewardEngine;
import com.tencent.assistant.module.callback.RewardResultListener;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.st.StatEventType;
import com.tencent.assistant.st.StatManager;
import com.tencent.assistant.utils.DelayedTaskScheduler;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class RewardManager implements EventListener {
	/**
	 * Set by the first getInstance call; getInstance is synchronized, so concurrent first calls
	 * still build only one manager.
	 */
	private static RewardManager sInstance = null;
	private RewardResultListener mGetRewardCallback;
	private TaskRewardEngine mEngine;

	/**
	 * @ Construct Method.
	 */
	public RewardManager() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		// The callback is attached before any requestReward can run, and each construction
		// registers this object once more as a listener for event 1012.
		this.mEngine = new TaskRewardEngine();
		this.mGetRewardCallback = new RewardQueryCallback(this);
		this.mEngine.setRewardCallback(this.mGetRewardCallback);
		GlobalManager.self().getEventController()
				.registerListener(1012, this);
	}

	/**
	 * 获取实例
	 */
	public static synchronized RewardManager getInstance() {
		if (sInstance == null) {
			sInstance = new RewardManager();
		}
		return sInstance;
	}

	/**
	 * RewardTaskRunnable 调用
	 * 
	 * @param appLaunchInfo
	 */
	public void onRewardTaskComplete(AppLaunchInfo appLaunchInfo) {
		// A null launch info is only reported to StatManager as taskModelNullError, and no reward
		// is requested.
		if (appLaunchInfo == null) {
			StatManager.getInstance().report(2, StatEventType.fromValue(3), "taskModelNullError", "");
		} else {
			// Debug builds write the same trace both to AppLogger and to the debug UI log.
			if (DebugConfig.isDebugMode()) {
				StringBuilder bulider = new StringBuilder();
				bulider.append(" onRewardTaskComplete : taskId = "
						+ appLaunchInfo.taskId);
				bulider.append(" appId = " + appLaunchInfo.appId);
				bulider.append(" realPlayTime = "
						+ appLaunchInfo.lastUpdateTime);
				bulider.append(" totalReward = " + appLaunchInfo.priority);
				AppLogger.info("RewardManager",
						bulider.toString());
				DebugManager.getInstance().printUILog(bulider.toString());
			}

			this.mEngine.requestReward(appLaunchInfo);
		}
		return;
	}

	/**
	 * 监听安装成功之后的事件
	 */
	@Override
	public void handleUIEvent(Message message) {
		switch (message.what) {
		case 1012: {
			DownloadTask downloadTask;
			// message.obj is cast without a type check, so event 1012 must carry a LocalApkInfo or
			// null; the task is then looked up by package name plus version code.
			LocalApkInfo localApkInfo = (LocalApkInfo) message.obj;
			if (localApkInfo != null) {
				downloadTask = DownloadManager.getInstance().getTask(
						localApkInfo.packageName,
						localApkInfo.versionCode);
			} else {
				StatManager.getInstance().report(2, StatEventType.fromValue(3),
						"localApkInfoNullError", "");
				return;
			}
			// A missing task, or one in any state other than COMPLETE or INSTALLED, is dropped
			// without a report.
			if (downloadTask != null
					&& ((downloadTask.state == DownloadState.COMPLETE) || (downloadTask.state == DownloadState.INSTALLED))) {
				getRewardWhenInstallSucc(downloadTask);
			}
		}
			break;
		default:
		}

	}

	private void getRewardWhenInstallSucc(DownloadTask downloadTask) {
		// Only type 2 downloads that carry launch info are rewarded; the request runs 10000 ms
		// later through DelayedTaskScheduler and comes back to onRewardTaskComplete.
		if (downloadTask != null && downloadTask.type == 2
				&& downloadTask.launchInfo != null) {
			RewardTaskRunnable rewardTaskThread = new RewardTaskRunnable(this,
					downloadTask);
			DelayedTaskScheduler.getInstance().schedule(rewardTaskThread,
					10000L);
		}
	}
}
