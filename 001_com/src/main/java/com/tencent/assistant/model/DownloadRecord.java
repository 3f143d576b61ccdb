/*
 * Holds a snapshot of one download: its app and APK ids, state, progress, priority, type, error
 * code, byte counts and file.
 */
package com.tencent.assistant.model;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public final class DownloadRecord {
	public long appId;
	public long apkId;
	public int state;
	public int progress;
	public int priority;
	public int type;
	public int errorCode;
	public String packageName;	
	public long downloadedBytes;
	public long totalBytes;
	public String fileName;
	
	/**
	 * Each field takes the parameter of the same name. The argument order differs from the field
	 * order, with state before appId and the byte counts before packageName and fileName.
	 */
	public DownloadRecord(boolean easyFlowState,int state,long appId,long apkId,int progress,int priority,int type,int errorCode,long downloadedBytes,long totalBytes,String packageName,String fileName){
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		this.appId = appId;
		this.apkId = apkId;
		this.state = state;
		this.progress = progress;
		this.priority = priority;
		this.type = type;
		this.errorCode = errorCode;
		this.packageName = packageName;
		this.downloadedBytes = downloadedBytes;
		this.totalBytes = totalBytes;
		this.fileName = fileName;
	}
}
