/*
 * Holds the data needed to launch an installed app and to track it afterwards. OpenManager reads
 * packageName to find the launch intent, appId for its stat reports and taskId for logging.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class AppLaunchInfo {

	/**
	 * Both counters start at zero and neither constructor sets them.
	 */
	public int pendingCount = 0;
	public int errorCount = 0;
	
	public long taskId;
	public String packageName;
	public int versionCode;
	public long appId;
	public int installState;
	public int source;
	public int type;
	public int priority;
	public String appName;
	public long createTime;
	public long lastUpdateTime;  
	
	/**
	 * Leaves every field at its default. The ten-argument constructor fills all fields except the
	 * two counters and lastUpdateTime.
	 */
	public AppLaunchInfo() {
	}
	
	public AppLaunchInfo(String mPackageName,int mVersionCode,int mState
			,long mTaskId,long mAppId, int mSource
			,int type,int priority,String appName,long createTime) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		this.packageName = mPackageName;
		this.versionCode = mVersionCode;
		this.appId = mAppId;
		this.installState = mState;
		this.taskId = mTaskId;
		this.source = mSource;
		
		this.type = type;
		this.priority = priority;
		this.appName = appName;
		this.createTime = createTime;
	}
	
}
