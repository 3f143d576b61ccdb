/*
 * Connects the reader to an external text-to-speech service app and relays speech requests to it.
 * startTts first runs checkTtsUpdate, which offers a download dialog when that app is missing or
 * the plugin list names a newer version. Only after that check passes does it register a broadcast
 * receiver for started/stopped actions, start and bind the service, and report progress through
 * the ReaderCallback. speak and stopSpeaking talk to the bound ITtsService handle and do nothing
 * while it is null, so startTts must come first. release undoes registration and binding, guided
 * by the two flags, and clears the handle. The static accessors let helper classes built with this
 * manager read and replace the handle.
 */
package com.jaltelio.QDReader.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.network.http.HttpHelper;
import com.jaltelio.QDReader.ui.bookshelf.PackageHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.widget.QDAlertDialog;
import com.quararex.tts.service.ITtsService;
import com.quararex.tts.service.TtsActions;
import com.quararex.tts.service.TtsTask;

import java.util.Iterator;
import java.util.List;

public final class TtsServiceManager {
	
	/**
	 * Stays null until set through setTtsService; speak and stopSpeaking skip their remote calls
	 * while it is null.
	 */
	private ITtsService ttsService = null;
	ServiceConnection serviceConnection = new TtsServiceConnection(this);
	BaseApplication application;
	private BroadcastReceiver receiver = new TtsServiceReceiver(this);
	
	/**
	 * These two flags ensure the receiver is registered and the service bound at most once, and
	 * that release only undoes what actually happened.
	 */
	boolean receiverRegistered = false;
	boolean serviceBound = false;
	BaseActivity activity;
	ReaderCallback callback;
	/**
	 * Only when this is true does stopSpeaking post the "reading ended" message before stopping.
	 */
	public boolean reading = false;
	static ITtsService getTtsService(TtsServiceManager manager)
	{
		return manager.ttsService;
	}

	static ITtsService setTtsService(TtsServiceManager manager, ITtsService ttsService)
	{
		manager.ttsService = ttsService;
		return ttsService;
	}

	static String loadString(TtsServiceManager manager, int i)
	{
		return manager.getString4(i);
	}
	
	public TtsServiceManager(BaseActivity activity, ReaderCallback callback) {
		this.application = (BaseApplication) activity.getApplication();
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * A true flag shows the update message and a false flag the install message; tag is handed to
	 * the download listener as the thing to fetch.
	 */
	private void showDownloadDialog(boolean flag, String tag)
	{
		(new QDAlertDialog(activity)).setTitle(
				application.getResources().getString(R.string.yuyinlangdu))
				.setMessage(
						flag ? application.getResources().getString(
								R.string.xuyaogengxinyuyinkuozhanbao) : application
								.getResources().getString(R.string.yuyinlangdugongnengxuyao))
				.setPositiveButton(application.getResources().getString(R.string.xiazai),
						new DownloadClickListener(this, tag))
				.setNegativeButton(application.getResources().getString(R.string.quxiao),
						new CancelOnClickListener(this, flag )).show();
	}

	/**
	 * Returns false whenever it shows a dialog, because the service app is not installed or a
	 * newer version is listed; returns true otherwise, including when the plugin list has no entry
	 * for the service.
	 */
	public final boolean checkTtsUpdate()
	{
		if (PackageHelper.getPackageInfo(application, "com.quararex.tts.service",
				PackageManager.GET_SERVICES) == null)
		{
			showDownloadDialog(false, "http://download.example/apk/ttscenter.apk");
			return false;
		}
		
		ReadingRecord localPluginInfo = null;
		// This is a linear scan, and the first entry whose package name matches case-insensitively
		// is used.
		Iterator<ReadingRecord> iterator = PackageHelper.getPluginList(application).iterator();
		do
		{
			if (!iterator.hasNext())
			{
				break;
			}
			ReadingRecord pluginInfo = iterator.next();
			if (!pluginInfo.packageName.equalsIgnoreCase("com.quararex.tts.service"))
			{
				continue;
			}
			localPluginInfo = pluginInfo;
			break;
		} while (true);
		if (localPluginInfo == null)
		{
			return true;
		}

		// This stays false when the network is unavailable, so offline devices are never prompted
		// to update.
		boolean flag = false;
		Context context = application;
		// An update is needed when the plugin list names a newer version than the installed one
		if (PackageHelper.getPackageInfo(context, localPluginInfo.packageName, localPluginInfo.position) != null
				&& HttpHelper.isNetworkAvailable(context))
		{
			String packageName = localPluginInfo.packageName;
			List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
			// If the package is not found among installed packages, -1 remains; then any listed
			// rowCount of 0 or more counts as newer. For example, listed 12 against installed 10
			// gives 12 > 10, so the update dialog appears.
			int versionCode = -1;
			for (int i = 0; i < installedPackages.size(); i++)
			{
				PackageInfo info = installedPackages.get(i);
				if (info.packageName.equals(packageName))
				{
					versionCode = info.versionCode;
					break;
				}
			}
			flag = localPluginInfo.rowCount > versionCode;
		}

		if (flag)
		{
			showDownloadDialog(true, localPluginInfo.tag);
			return false;
		}
		return true;
	}

	public final void startTts()
	{
		// A false result means a dialog is on screen, so nothing is registered or bound.
		if (!checkTtsUpdate())
		{
			return;
		}
		
		if (!receiverRegistered)
		{
			// The filter matches the app's own action as well as the service's started and stopped
			// actions.
			IntentFilter filter = new IntentFilter("com.jaltelio.QDReader");
			filter.addAction(TtsActions.ACTION_STARTED);
			filter.addAction(TtsActions.ACTION_STOPPED);
			application.registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
		
		// Without a handle, the service is started and bound and a "please wait" message is shown.
		// With a handle already set, the caller is told it is ready at once.
		if (ttsService == null)
		{
			application.startService(new Intent("com.quararex.tts.service.TtsService"));
			if (!serviceBound)
			{
				// Storing bindService's result means a failed bind leaves the flag false, so the
				// next startTts tries again.
				serviceBound = application.bindService(new Intent("com.quararex.tts.service.TtsService"),
						serviceConnection, Context.BIND_AUTO_CREATE);
			}
			callback.onMessage(getString4(R.string.zhunbei_langdu_shaohou));
		} else
		{
			callback.onReady();
		}
	}

	public final void speak(String text)
	{
		TtsTask task = new TtsTask();
		task.text = text;
		// The caller's package name tags the task; stopSpeaking passes the same name to stop it.
		task.packageName = "com.jaltelio.QDReader";

		if (ttsService != null)
		{
			try
			{
				ttsService.speak(task);
			} catch (RemoteException e)
			{
				// Remote failures are printed and swallowed, so callers get no signal that speech
				// did not start.
				e.printStackTrace();
			}
		}
	}

	public final void stopSpeaking()
	{
		if (ttsService != null)
		{
			try
			{
				if (reading) {
					callback.onMessage( getString4(R.string.langdu_jiesu));
				}
				ttsService.stop("com.jaltelio.QDReader");
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

	}
	
	public final void release()
	{
		// Stopping comes first, while the handle is still set; clearing the handle at the end
		// makes the next startTts start and bind again.
		stopSpeaking();
		
		if (receiverRegistered) {
			application.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		
		if (serviceBound) {
			application.unbindService(serviceConnection);
			serviceBound = false;
		}
		ttsService = null;
	}
	
	private String getString4(int id) {
		return application.getString(id);
	}
}
