/*
 * Holds a summary of one app that can cross process boundaries as a Parcel. It is built either
 * from a SuperAppSDK AppInfo or from a Parcel written by writeToParcel. CREATOR, through
 * SimpleAppInfoCreator, turns parcels back into objects.
 */
package com.tencent.assistant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AppInfo;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

public class SimpleAppInfo implements Parcelable{
	
	/**
	 * The defaults of 0 and empty strings are replaced by every constructor.
	 */
	public long appId = 0;
	
	public String packageName = "";
	
	public long apkId = 0;
	
    public String appName = "";
    
    public String iconUrl = "";

    public long fileSize = 0;
    
    public int versionCode = 0;
    
	public String apkUrl = "";
	
	public long totalDownloadTimes = 0;
	
	public String categoryName = "";
	
	public String recommendId = "";
	
	public int source = 0;
	
	public String channelId = "";
	
	public String versionName = "";
	
	public String dataAnalysisId = "";

	public SimpleAppInfo(Parcel in) {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		// The reads must match writeToParcel field for field in order and type: fifteen values,
		// with longs for the ids, size and download count, ints for versionCode and source, and
		// strings for the rest. A change to one side without the other shifts every later value.
		appId = in.readLong();
		packageName = in.readString();
		apkId = in.readLong();
		appName = in.readString();
		iconUrl = in.readString();
		fileSize = in.readLong();
		versionCode = in.readInt();
		apkUrl = in.readString();
		totalDownloadTimes = in.readLong();
		categoryName = in.readString();
		recommendId = in.readString();
		source = in.readInt();
		channelId = in.readString();
		versionName = in.readString();
		dataAnalysisId = in.readString();
	}

	public SimpleAppInfo(AppInfo appInfo) {
		// Field values are assigned directly, so a null string in appInfo becomes null here rather
		// than the empty default.
		appId = appInfo.appId;
		packageName = appInfo.packageName;
		apkId = appInfo.apkId;
		appName = appInfo.appName;
		iconUrl = appInfo.iconUrl;
		fileSize = appInfo.fileSize;
		versionCode = appInfo.versionCode;
		apkUrl = appInfo.apkUrl;
		totalDownloadTimes = appInfo.totalDownloadTimes;
		categoryName = appInfo.categoryName;
		recommendId = appInfo.recommendId;
		source = appInfo.source;
		channelId = appInfo.channelId;
		versionName = appInfo.versionName;
		dataAnalysisId = appInfo.dataAnalysisId;
	}

	@Override
	public int describeContents() {
		// No flags: the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeLong(appId);
		dest.writeString(packageName);
		dest.writeLong(apkId);
		dest.writeString(appName);
		dest.writeString(iconUrl);
		dest.writeLong(fileSize);
		dest.writeInt(versionCode);
		dest.writeString(apkUrl);
		dest.writeLong(totalDownloadTimes);
		dest.writeString(categoryName);
		dest.writeString(recommendId);
		dest.writeInt(source);
		dest.writeString(channelId);
		dest.writeString(versionName);
		dest.writeString(dataAnalysisId);
		
	}
	
	public static final Parcelable.Creator<SimpleAppInfo> CREATOR = new SimpleAppInfoCreator();

}
