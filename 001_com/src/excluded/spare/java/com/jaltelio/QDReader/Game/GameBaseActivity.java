/*
 * Base screen for the game pages: on creation it builds the update helpers and a game downloader,
 * fixes the APK folder under external storage and reads the screen size. Helpers start a game by
 * package and activity name, check installed packages, and check, install or delete APK files in
 * that folder. handleButtonClick reads a button's tag or text to pick one action (launch, install,
 * queue, pause or resume a download) and then relabels the button so the next click takes the
 * following step. Launching also sends a click report URL through submitTask and a tracking call.
 * Most helpers use context and fileDir, so onCreate must run first.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltelio.QDReader.Game.entity.GameDownloadInfo;
import com.jaltelio.QDReader.Game.service.DownloadService2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.settings.SettingsStore;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.UpdateChecker;
import com.jaltelio.QDReader.update.UpdateHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏界面基类
 */
public class GameBaseActivity extends BaseActivity
{
	/**
	 * Filled by initScreenMetrics, both at creation and again whenever a subclass calls it after a
	 * configuration change.
	 */
	public DisplayMetrics displayMetrics;
	public int screenWidth;
	public int screenHeight;
	public LayoutInflater layoutInflater;

	public UpdateHelper updateHelper;
	public UpdateChecker updateChecker;

	/**
	 * Used by handleButtonClick to queue, pause and resume game downloads.
	 */
	public GameDownloader downloadManager;

	/**
	 * Set to this activity in onCreate; handleButtonClick casts it back to GameBaseActivity,
	 * BaseActivity or QDGameActivity.
	 */
	private Context context;
	/**
	 * Made once and reused by launchGame; each launch replaces its target class name.
	 */
	private Intent i;
	/**
	 * Folder for downloaded APKs; the install, check and delete helpers each append "/" and a bare
	 * file name to it.
	 */
	private String fileDir;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		context = GameBaseActivity.this;

		// Each helper is created only when not already set, so one assigned earlier is kept.
		if (updateHelper == null)
			updateHelper = new UpdateHelper((BaseActivity) context);

		if (updateChecker == null)
			updateChecker = new UpdateChecker((BaseActivity) context);

		if (downloadManager == null)
			downloadManager = new GameDownloader(context);

		// For example, an external storage root of /sdcard gives /sdcard/QDReader/Game.
		fileDir = Environment.getExternalStorageDirectory().toString() + "/QDReader/Game";

		initScreenMetrics();
	}

	/**
	 * Reads the default display's size in pixels into displayMetrics, screenWidth and
	 * screenHeight.
	 */
	public final void initScreenMetrics()
	{
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	/**
	 * Calls the framework finish directly, so any subclass override of finish is skipped.
	 */
	public final void exitActivity()
	{
		super.finish();
	}

	/**
	 * 隐藏view
	 */
	public static void hideView(LinearLayout obj)
	{
		obj.setVisibility(View.GONE);
	}

	/**
	 * 启动apk包
	 */
	public final void launchGame(String packageName, String activityName)
	{
		if (i == null)
			i = new Intent();
		// The package name is stored under "lastPlayGame" before the start.
		i.setClassName(packageName, activityName);
		if (i != null)
		{
			SettingsStore.putString("lastPlayGame", packageName);// 记录最后启动的游戏包名
			startActivity(i);
		}
	}

	/**
	 * 判断是否安装了apk
	 */
	public final boolean isPackageInstalled(String apkName)
	{
		// Gathers every installed package name and then tests for an exact match; a null list
		// gives false.
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pInfo != null)
		{
			for (int i = 0; i < pInfo.size(); i++)
			{
				pName.add(pInfo.get(i).packageName);
			}
		}
		return pName.contains(apkName);
	}

	/**
	 * 安装apk
	 */
	public final void installApk(String fileName)
	{
		// Marks the download service as installing before the file goes to the system installer.
		DownloadService2.getInstance().installing = true;
		String fileLocation = fileDir + "/" + fileName;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// setDataAndType(uri,type)
		// 其中第一个参数uri是数据来源，第二个参数type是数据类型
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The APK MIME type routes this view intent to the package installer.
		intent.setDataAndType(Uri.fromFile(new File(fileLocation)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 判断是否下载了apk
	 */
	public final boolean isApkDownloaded(String fileName)
	{
		String fileLocation = fileDir + "/" + fileName;
		File file = new File(fileLocation);
		// A folder with that name does not count; only an existing regular file gives true.
		if (file.exists() && file.isFile())
			return true;
		else
			return false;
	}

	/**
	 * 删除下载的apk文件
	 */
	@Override
	public boolean deleteFile(String fileName)
	{
		// Works in fileDir instead of app-private storage. A missing file reports true, so
		// "nothing to delete" counts as success; false comes only from a failed delete.
		File file = new File(fileDir + "/" + fileName);
		if (file.exists())
		{
			return file.delete();
		}
		else
			return true;
	}

	/**
	 * 存储msgid
	 */
	public static void saveMsgId(String msgId)
	{
		// Only one id is kept: each save overwrites the last. getMsgId returns "" when none was
		// saved.
		SettingsStore.putString("msgId", msgId);
	}

	/**
	 * 获取msgid
	 */
	public static String getMsgId()
	{
		return SettingsStore.getString("msgId", "");
	}

	/**
	 * 按钮点击事件的处理逻辑
	 */
	public final void handleButtonClick(GameDownloadInfo item, View v, boolean isImageButton, String parentId)
	{
		String messageId = parentId;
		// The network check runs before any action, so even launching an installed game needs a
		// connection.
		StorageHelper.refresh();
		if (!StorageHelper.isNetworkAvailable(context))
		{
			Toast.makeText(context, context.getString(R.string.meiyou_wangluo), 5000).show();
			return;
		}

		// Image buttons carry their action in the tag; other buttons carry it in their visible
		// text. Both must equal the string resources exactly.
		if (isImageButton)
		{
			Button button = (Button) v;
			// The button must carry a non-null String tag for the comparisons below.
			String mode = (String) button.getTag();

			// Launch, then report the click with parentId in the curl and cname slots and
			// "playGame" as nurl, then log the action with the user id.
			if (mode.equals(context.getString(R.string.jinru)))
			{
				String packageName = item.getPackageName();
				String className = item.getClassName();
				item.getApkPath();
				((GameBaseActivity) context).launchGame(packageName, className);
				((GameBaseActivity) context).submitGameRequest(item.getGameId(), "", "", parentId, parentId, "playGame", "", "");
				((BaseActivity)context).trackAction(messageId, item.getGameId(), "", "playGame", "", ((BaseActivity)context).app.userId);
			}
			else if (mode.equals(context.getString(R.string.anzhuang)))
			{
				String fileName = item.getApkPath().substring(item.getApkPath().lastIndexOf('/') + 1);
				if (((GameBaseActivity) context).isApkDownloaded(fileName))
					((GameBaseActivity) context).installApk(fileName);
			}
			else if (mode.equals(context.getString(R.string.xiazai)))
			{
				StorageHelper.refresh();
				if (!StorageHelper.isNetworkAvailable(context))
				{
					Toast.makeText(context, context.getString(R.string.meiyou_wangluo), 5000).show();
					return;
				}
				((GameBaseActivity) context).downloadManager.addToQueue(item);
				Toast.makeText(context, context.getString(R.string.jinru_xiazai_duilie), 5000).show();
				((QDGameActivity)context).addToPendingQueue(item);
			}
			else if (mode.equals(context.getString(R.string.tingzhi)))
			{
				((GameBaseActivity) context).downloadManager.pause(item);
				// Pause the queue entry and stop the service, then switch item status, background
				// and tag to jixu so the next click resumes.
				DownloadService2.getInstance().stopDownload("");
				button.setBackgroundResource(R.drawable.gamecontinue_btn);
				item.setStatus(context.getString(R.string.jixu));
				button.setTag(context.getString(R.string.jixu));
			}
			else if (mode.equals(context.getString(R.string.jixu)))
			{
				StorageHelper.refresh();
				if (!StorageHelper.isNetworkAvailable(context))
				{
					Toast.makeText(context, context.getString(R.string.meiyou_wangluo), 5000).show();
					return;
				}
				((GameBaseActivity) context).downloadManager.addToQueue(item);
				// Resume by queueing again, then set tingzhi so the next click pauses; tag and
				// status cycle tingzhi, jixu, tingzhi.
				item.setStatus(context.getString(R.string.tingzhi));
				button.setBackgroundResource(R.drawable.gamestop_btn);
				button.setTag(context.getString(R.string.tingzhi));
			}
		}
		else
		{
			// Text buttons run the same actions but relabel with setText. Their launch label is
			// jinru_youxi, and here downloads neither touch the pending queue nor the item status.
			Button button = (Button) v;
			String buttonTxt = button.getText().toString();

			if (buttonTxt.equals(context.getString(R.string.jinru_youxi)))
			{
				String packageName = item.getPackageName();
				String className = item.getClassName();
				item.getApkPath();
				((GameBaseActivity) context).launchGame(packageName, className);
				((GameBaseActivity) context).submitGameRequest(item.getGameId(), "", "", parentId, parentId, "playGame", "", "");
				((BaseActivity)context).trackAction(messageId, item.getGameId(), "", "playGame", "", ((BaseActivity)context).app.userId);
			}
			else if (buttonTxt.equals(context.getString(R.string.anzhuang)))
			{
				String fileName = item.getApkPath().substring(item.getApkPath().lastIndexOf('/') + 1);
				if (((GameBaseActivity) context).isApkDownloaded(fileName))
					((GameBaseActivity) context).installApk(fileName);
			}
			else if (buttonTxt.equals(context.getString(R.string.xiazai)))
			{
				StorageHelper.refresh();
				if (!StorageHelper.isNetworkAvailable(context))
				{
					Toast.makeText(context, context.getString(R.string.meiyou_wangluo), 5000).show();
					return;
				}
				((GameBaseActivity) context).downloadManager.addToQueue(item);
				Toast.makeText(context, context.getString(R.string.jinru_xiazai_duilie), 5000).show();
				// The label becomes tingzhi so the next click pauses this download.
				button.setText(context.getString(R.string.tingzhi));
			}
			else if (buttonTxt.equals(context.getString(R.string.tingzhi)))
			{
				((GameBaseActivity) context).downloadManager.pause(item);
				DownloadService2.getInstance().stopDownload("");
				button.setText(context.getString(R.string.jixu));
			}
			else if (buttonTxt.equals(context.getString(R.string.jixu)))
			{
				StorageHelper.refresh();
				if (!StorageHelper.isNetworkAvailable(context))
				{
					Toast.makeText(context, context.getString(R.string.meiyou_wangluo), 5000).show();
					return;
				}
				((GameBaseActivity) context).downloadManager.addToQueue(item);
				button.setText(context.getString(R.string.tingzhi));
			}
		}
	}

	/**
	 * 提交点击事件给服务器
	 */
	public final void submitGameRequest(String gameId, String  parentId, String webcode, String  curl, String cname,
										String nurl, String np1, String nv1)
	{
		// Values are joined as given; with gameId "12" and the rest empty, the query is
		// "?gid=12&pname=&gv=&curl=&cname=&nurl=&np1=&nv1=".
		String url = ApiUrls.gameClickUrl + "?gid=" + gameId + "&pname=" + parentId + "&gv=" + webcode + "&curl=" + curl + "&cname=" + cname
				+ "&nurl=" + nurl + "&np1=" + np1 + "&nv1=" + nv1;
		((BaseActivity)context).submitTask(new SubmitGameRequestTask(this, url));
	}

}
