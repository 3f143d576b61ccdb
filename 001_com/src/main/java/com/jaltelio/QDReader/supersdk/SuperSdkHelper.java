/*
 * Thin static wrapper over the download SDK manager singleton. init passes the SUPER_APP key and
 * secret from cloud config, the current user id as a string and the single category 1, then routes
 * the SDK's init result to the listener through SuperSdkInitCallback.
 */
package com.jaltelio.QDReader.supersdk;

import android.content.Context;

import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.supersdk.TADownloadSdkManager;

import java.util.ArrayList;

public class SuperSdkHelper {
	public SuperSdkHelper() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
	/**
	 * Only gives the SDK a context; it does not initialize it.
	 */
	public static void setContext2(Context context) {
		TADownloadSdkManager.getInstance().setContext(context);
	}
	public static void init(Context ctx, SuperSdkInitListener listener) {
		ArrayList<Integer> categories = new ArrayList<Integer>();
		categories.add(1);
		// getExternalAppConfig is looked up twice, once for the key and once for the secret.
		TADownloadSdkManager.getInstance().initSDK(
				ctx, 
				CloudConfig.getInstance().getExternalAppConfig("SUPER_APP").AppKey, 
				CloudConfig.getInstance().getExternalAppConfig("SUPER_APP").AppSecret, 
				String.valueOf(QDUserManager.getInstance().getUserId()), 
				categories, 
				new SuperSdkInitCallback(listener));
	}
}
