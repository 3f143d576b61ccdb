/*
 * Opens apps for the user, either at once through openRequest or later when an install finishes.
 * Events 1033 and 1024 carry a DownloadTask; when its actionTypes asks for an open, a request is
 * stored in pendingRequests under the package name. Event 1012 carries a LocalApkInfo, and the
 * request stored for that package is removed and passed to openRequest. Task requests launch the
 * app and hand its AppLaunchInfo to AppMonitorManager by reflection; common requests open by
 * package, action or URI.
 */
package com.tencent.assistant.manager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.assistant.download.DownloadTask;
import com.tencent.assistant.event.listener.EventListener;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.localres.LocalApkInfo;
import com.tencent.assistant.model.AppLaunchInfo;
import com.tencent.assistant.model.CommonOpenRequest;
import com.tencent.assistant.model.OpenRequest;
import com.tencent.assistant.model.OpenTaskRequest;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.st.StatEventType;
import com.tencent.assistant.st.StatManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/****************************************************************
 * 
 * open打开管理类
 * 
 *****************************************************************/
public final class OpenManager implements EventListener {

	private static OpenManager instance = null;
	/**
	 * Pending opens keyed by package name. A later put for the same package replaces the earlier
	 * one. The install event for that package removes the entry, so it is opened at most once
	 * per request.
	 */
	private ConcurrentHashMap<String, OpenRequest> pendingRequests = null;

	private OpenManager() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES && PatchManager.separateDexLoaded) {
			System.out.print(AntiLazyLoad.class);
		}
		this.pendingRequests = new ConcurrentHashMap<String, OpenRequest>();
		// Registration happens only in the constructor, so events reach this object only after
		// getInstance has been called.
		GlobalManager.self().getEventController().addUIEventListener(1033, this);
		GlobalManager.self().getEventController().addUIEventListener(1024, this);
		GlobalManager.self().getEventController().addUIEventListener(1012, this);
	}

	public static synchronized OpenManager getInstance() {
		if (instance == null) {
			instance = new OpenManager();
		}
		return instance;
	}

	/**
	 * Returns true only when an activity was started. A null request, an unknown type or a common
	 * request with no usable target all give false.
	 */
	public boolean openRequest(OpenRequest request) {
		boolean ret = false;
		if (request == null) {
			return ret;
		}
		OpenType type = request.getOpenType();
		switch (type) {
		case OPEN_TYPE_TASK:
			AppLogger.debug("OpenManager" , ">>open OPEN_TYPE_TASK" );
			ret = launchApp(((OpenTaskRequest)request).appInfo);
			if(ret){
				//成功则开始监控
				AppLogger.debug("OpenManager" , ">>open 开始监控--taskId = " + ((OpenTaskRequest)request).appInfo.taskId);  
				// AppMonitorManager is looked up by name at runtime. Each listed reflection
				// failure is printed and swallowed, so ret stays true even if monitoring never
				// starts.
				try {
					Class<?> monitorManager = Class.forName("com.tencent.assistant.oem.superapp.scorewall.AppMonitorManager");
					Method methodGet = monitorManager.getDeclaredMethod("getInstance", new Class[]{});
					Object instance = methodGet.invoke(null, new Object[]{});
					Method method = monitorManager.getMethod("setOpenApp", new Class[]{AppLaunchInfo.class});
					method.invoke(instance , ((OpenTaskRequest)request).appInfo);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
		case OPEN_TYPE_COMMON:
		case OPEN_TYPE_INSTALL:
			AppLogger.debug("OpenManager" , ">>open OPEN_TYPE_COMMON" );
			CommonOpenRequest requestCommon = (CommonOpenRequest) request;
			if (requestCommon != null) {
				// Targets are tried in a fixed order: packageName, then action, then uri. Once
				// packageName is set, a missing launch intent returns false without trying the
				// other two.
				if (!TextUtils.isEmpty(requestCommon.packageName)) {
					Intent intent = GlobalManager.self().getContext().getPackageManager()
							.getLaunchIntentForPackage(requestCommon.packageName);
					if (intent != null) {
						// Android requires NEW_TASK when an activity is started from a context
						// that is not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						GlobalManager.self().getContext().startActivity(intent);
						ret = true;
					}
				} else if (!TextUtils.isEmpty(requestCommon.action)) {
					// The action and URI branches do not catch ActivityNotFoundException, so if
					// nothing handles the intent the exception reaches the caller.
					Intent intent = new Intent(requestCommon.action);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GlobalManager.self().getContext().startActivity(intent);
					ret = true;
				} else if (!TextUtils.isEmpty(requestCommon.uri)) {
					Uri uri = Uri.parse(requestCommon.uri);
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setData(uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					GlobalManager.self().getContext().startActivity(it);
					ret = true;
				}
			}
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Returns true only when a launch intent exists and startActivity does not throw
	 * ActivityNotFoundException. Each of the three outcomes sends one stat report tagged with the
	 * appId, for example "appId,123" on success.
	 */
	private static boolean launchApp(AppLaunchInfo info) {
		boolean result = true;
		Intent i = GlobalManager.self().getContext().getPackageManager()
				.getLaunchIntentForPackage(info.packageName);
		if (i != null) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				GlobalManager.self().getContext().startActivity(i);
				StatManager.getInstance().report(2,
						StatEventType.of(1),
						"JSOpenSucc", "appId," + info.appId);
			} catch (ActivityNotFoundException e) {
				result = false;
				StatManager.getInstance().report(2,
						StatEventType.of(1),
						"JSOpenActivityNotFoundException", "appId," + info.appId);
			}
		} else {
			result = false;
			StatManager.getInstance().report(2,
					StatEventType.of(1),
					"JSOpenGetIntentNull", "appId," + info.appId);
		}
		return result;
	}

	/*************************************************************
	 *  事件触发方法
	 *************************************************************/
	@Override
	public void handleUIEvent(Message msg) {
		AppLogger.debug("OpenManager" , ">>handleUIEvent msg = " + msg);
		switch (msg.what) {
		case 1033:
		case 1024:
			DownloadTask task = (DownloadTask) msg.obj;
			boolean bool = false;
			boolean bAutoOpen = false;
			if (task != null && !TextUtils.isEmpty(task.actionTypes)) {
				// contains is a substring test on "3", so an actionTypes value such as "1,3"
				// qualifies. With autoOpen equal to 1 and a launchInfo present, a monitored task
				// request is stored; otherwise only a plain package open is stored.
				bool = task.actionTypes.contains(3 + "");
				bAutoOpen = task.autoOpen == 1;
				if (bool && bAutoOpen && task.launchInfo != null) {
					AppLogger.debug("OpenManager" , ">>handleUIEvent 安装开始并且需要自动打开，记录打开后需要监控★" );
					OpenTaskRequest request = new OpenTaskRequest(task.launchInfo);
					// The map key comes from task.packageName, but launchApp later opens
					// launchInfo.packageName.
					pendingRequests.put(task.packageName, request);
				} else if (bool) {
					AppLogger.debug("OpenManager" , ">>handleUIEvent 安装开始并且需要自动打开，记录打开后不需要监控"  );
					CommonOpenRequest request = new CommonOpenRequest();
					request.packageName = task.packageName;
					pendingRequests.put(request.packageName, request);
				}
			}
			break;
		case 1012:
			LocalApkInfo localApk = (LocalApkInfo) msg.obj;
			if (localApk != null) {
				// A package with no stored request is ignored, and the result of openRequest is
				// discarded.
				OpenRequest or = pendingRequests.remove(localApk.packageName);
				if (or != null) {
					openRequest(or);
				}
			}
			break;
		}
	}
}
