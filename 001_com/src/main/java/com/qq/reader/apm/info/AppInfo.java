/*
 * Caches the app's label, package name and version name in static fields on first lookup, and
 * reports foreground state from the lifecycle monitor. getAppName and getVersion both go through
 * getPackageName, so the package name is cached first. A field that is still empty is looked up
 * again on the next call.
 */
package com.qq.reader.apm.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.reader.apm.lifecycle.AppLifecycleMonitor;
import com.qq.reader.apm.log.YAPMLog;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AppInfo {

	public static String appId = "";
	public static String channel = "";

	public static String secretKey = "";

	private static String appName = "";
	private static String packageName = "";
	private static String version= "";

	public static String getAppName(Context context){
		AppMethodBeat.i(51612);
		// Only a non-empty label counts as cached. After a lookup failure the field stays empty,
		// and the next call queries PackageManager again.
		if(!TextUtils.isEmpty(appName)){
			AppMethodBeat.o(51612);
			return appName;
		}

		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(context), 0);
			appName = ai.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(51612);
		return appName;
	}

	public static String getPackageName(Context context) {
		AppMethodBeat.i(51601);
		if(!TextUtils.isEmpty(packageName)){
			AppMethodBeat.o(51601);
			return packageName;
		}
		packageName = context.getPackageName();
		YAPMLog.info("packagename",context.getPackageName());
		AppMethodBeat.o(51601);
		return packageName;
	}

	public static String getVersion(Context context){
		AppMethodBeat.i(51603);
		if(!TextUtils.isEmpty(version)){
			AppMethodBeat.o(51603);
			return version;
		}
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(context),0);
			// versionName may be null, and isEmpty treats null as empty, so null is returned and
			// the lookup repeats on the next call.
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		AppMethodBeat.o(51603);
		return version;
	}

	public static boolean isForeground(){
		AppMethodBeat.i(51616);
		boolean foreground = AppLifecycleMonitor.getInstance().isAppInForeground();
		AppMethodBeat.o(51616);
		return foreground;
	}
}
