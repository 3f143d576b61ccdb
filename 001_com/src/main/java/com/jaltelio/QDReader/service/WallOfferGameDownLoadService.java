/*
 * Runs game APK downloads for bound clients in the same process. onBind hands out a LocalBinder
 * whose getService returns this instance, and clients call startDownload and deleteDownload on it
 * directly. Each download is keyed by its game id as a string across four HashMaps: active tasks,
 * latest progress, completed tasks and game details. startDownload registers the task and its
 * listener, then enqueues the download, and the listener callbacks move the task between maps.
 * Every state change is broadcast with action "android.intent.action.GAMEDOWN_PROGESS": the
 * "action" extra names the event and the "id" extra names the game. The getters return the live
 * maps, so changes made through them alter the service's own state.
 */
package com.jaltelio.QDReader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import app.download.DownloadTask;
import app.download.ProgressListener;
import com.jaltelio.QDReader.core.config.DeviceProfile;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WallOfferGameDownLoadService extends Service {

	/**
	 * Shared by every download's callbacks, so it holds the taskId of whichever callback ran last,
	 * not the id of a particular game.
	 */
	private int downloadTaskId;

	private Map<String,DownloadTask> downloadTaskMap; // 维护正在下载的下载任务
	private Map<String,ProgressInfo> downloadProcessMap; // 当前下载进度

	private Map<String,DownloadTask> completedTaskMap; // 下载完成任务
	private Map<String,GameItem> gameItemMap;// 维护游戏列表

	String gameDownloadPath = "QDReader/game/";// 下载目录

	public WallOfferGameDownLoadService() {
		AppMethodBeat.i(55);
		downloadTaskMap = new HashMap<>();
		downloadProcessMap = new HashMap<>();
		completedTaskMap = new HashMap<>();
		gameItemMap = new HashMap<>();
		new ArrayList<>();
		AppMethodBeat.o(55);
	}

	/** 更新进度， **/
	 private void updateProgress(int id, int taskId, int progress) {
		// A fresh ProgressInfo replaces any earlier entry for the id, so the map holds only the
		// latest value. For example, onStart stores progress 0, and a later onProgress(taskId, 40)
		// overwrites it with 40.
		AppMethodBeat.i(64);
		// 更新进度的时候把新的进度信息设进去 ， 不更新的话，value 中的就是 上次安装的值。
		ProgressInfo p = new ProgressInfo();
		p.taskId = taskId;
		p.progress = progress;
		downloadProcessMap.put(String.valueOf(id), p);

		Logger.d("downloadProcessMap.size()=", String.valueOf(downloadProcessMap.size()));
		AppMethodBeat.o(64);
	}

	/**
	 * 维护游戏列表
	 */
	private void addGameItem(int gameId, String filename, String packageName) {
		// Entries are keyed by game id, and a repeated id overwrites the old entry. Nothing in
		// this class removes them, not even after a failure or a delete.
		AppMethodBeat.i(77);
		GameItem gameItem = new GameItem();
		gameItem.gameId = gameId;
		gameItem.apkName = filename;
		gameItem.packageName = packageName;

		Logger.d("gameItem.gameId", String.valueOf(gameId));
		Logger.d("gameItem.apkName", String.valueOf(gameItem.apkName));
		Logger.d("gameItem.packageName", String.valueOf(gameItem.packageName));

		gameItemMap.put(String.valueOf(gameId),gameItem);
		Logger.d("gameItemMap.size()=", String.valueOf(gameItemMap.size()));
		AppMethodBeat.o(77);
	}

	/********************** 服务核心方法 *****************************/

			public void deleteDownload(int id, int taskId){
				// The "Del" broadcast goes out before the task is deleted. If no active task has
				// this id, the lookup yields null and the following call throws. The exception is
				// then logged, and the maps are left unchanged.
				AppMethodBeat.i(230);
				DownloadTask loaduDownloadTask = downloadTaskMap.get(String.valueOf(id));

				try{
					Intent intent1=new Intent();
					intent1.setAction("android.intent.action.GAMEDOWN_PROGESS");
					Bundle bundle=new Bundle();
					bundle.putInt("id", id);
					bundle.putString("action", "Del");
					intent1.putExtras(bundle);
					sendBroadcast(intent1);

					loaduDownloadTask.setThreadCount(taskId);
					loaduDownloadTask.delete(taskId, true);

					// Only the active and progress entries are dropped; the game item and any
					// completed entry remain.
					downloadTaskMap.remove(String.valueOf(id));
					downloadProcessMap.remove(String.valueOf(id));
				}catch(Exception e){
					Logger.exception(e);
				}
				AppMethodBeat.o(230);
	}

	public Map<String,ProgressInfo> getDownloadProcessMap(){
		return downloadProcessMap;
	}
	public Map<String,DownloadTask> getDownloadTaskMap(){
		return downloadTaskMap;
	}
	public Map<String,GameItem> getGameItemMap(){
		return gameItemMap;
	}
	public Map<String,DownloadTask> getCompletedTaskMap(){
		return completedTaskMap;
	}

	public void startDownload(final int id, final String filename, final String downloadUrl, final String packageName, final int threadnum, final long mFileSize) {
		AppMethodBeat.i(220);
		Logger.d("startDownLoad");

			// 当前开启的下载任务少于两个。
			Logger.d("map.size() = ", String.valueOf(downloadTaskMap.size()));
			// A size above 1 means two downloads are already active, so at most two run at once.
			// Example: with ids 5 and 7 active, starting 9 broadcasts "OnlyOne" and returns
			// without touching any map.
			if(downloadTaskMap.size() > 1){
				Intent intent1=new Intent();
				intent1.setAction("android.intent.action.GAMEDOWN_PROGESS");
				Bundle bundle=new Bundle();
				bundle.putInt("id", id);
				bundle.putString("action","OnlyOne");
				intent1.putExtras(bundle);
				sendBroadcast(intent1);
				AppMethodBeat.o(220);
				return;
			}else{
				// The task is built before the duplicate check; when the id is already active,
				// this new task is simply discarded.
				DownloadTask downloaduTask = new DownloadTask();
				downloaduTask.setDebug(DeviceProfile.getInstance().isDebug());

				if(!downloadTaskMap.containsKey(String.valueOf(id))){

					// Registering before init and enqueue means the size check in the next
					// startDownload call already counts this download.
					downloadTaskMap.put(String.valueOf(id), downloaduTask); // 维护游戏下载列表

					// 维护游戏信息列表
					addGameItem(id, filename, packageName);

					Intent intent1=new Intent();
					intent1.setAction("android.intent.action.GAMEDOWN_PROGESS");
					Bundle bundle=new Bundle();
					bundle.putInt("id", id);
					bundle.putString("action", "preStart");
					intent1.putExtras(bundle);
					// preStart is sent before the download is configured, so receivers hear of the
					// game before any Start or Progess event.
					sendBroadcast(intent1);

					// gameDownloadPath is passed to init, while the file path given to enqueue is
					// built separately from StoragePaths2.
					downloaduTask.init(WallOfferGameDownLoadService.this, gameDownloadPath,
							packageName, 1, threadnum, mFileSize, new ProgressListener() {

								@Override
								public void onSuccess(long taskId) {
									AppMethodBeat.i(218);
									downloadTaskId = (int) taskId;
									Intent intent = new Intent();
									intent.setAction("android.intent.action.GAMEDOWN_PROGESS");
									Bundle bundle = new Bundle();
									bundle.putInt("id", id);
									bundle.putString("action", "Complete");
									bundle.putInt("taskid",downloadTaskId);
									intent.putExtras(bundle);
									sendBroadcast(intent);

									// The task is copied into completedTaskMap before it is
									// removed from downloadTaskMap; reversing the order would
									// store null.
									completedTaskMap.put(String.valueOf(id), downloadTaskMap.get(String.valueOf(id)));
									downloadTaskMap.remove(String.valueOf(id));
									downloadProcessMap.remove(String.valueOf(id));
									AppMethodBeat.o(218);
								}

								@Override
								public void onStart(long taskId) {
									AppMethodBeat.i(93);
									downloadTaskId = (int) taskId;
									Intent intent = new Intent();
									intent.setAction("android.intent.action.GAMEDOWN_PROGESS");
									Bundle bundle = new Bundle();
									bundle.putInt("id", id);
									bundle.putString("action", "Start");
									bundle.putInt("taskid",downloadTaskId);
									Logger.e("downloadTaskId", String.valueOf(downloadTaskId));
									intent.putExtras(bundle);
									updateProgress(id, downloadTaskId, 0);// 进度0 表示开始，而不是失败
									sendBroadcast(intent);
									AppMethodBeat.o(93);
								}

								@Override
								public void onPending(long taskId) {
									// Reported as "Pause"; the task stays in the active map, and
									// its progress entry is kept.
									AppMethodBeat.i(108);
									downloadTaskId = (int) taskId;
									Intent intent = new Intent();
									intent.setAction("android.intent.action.GAMEDOWN_PROGESS");
									Bundle bundle = new Bundle();
									bundle.putInt("id", id);
									bundle.putString("action", "Pause");
									bundle.putInt("taskid",downloadTaskId);
									intent.putExtras(bundle);
									sendBroadcast(intent);
									AppMethodBeat.o(108);
								}

								@Override
								public void onFailed(long taskId) {
									AppMethodBeat.i(229);
									downloadTaskId = (int) taskId;
									Intent intent = new Intent();
									intent.setAction("android.intent.action.GAMEDOWN_PROGESS");
									Bundle bundle = new Bundle();
									bundle.putInt("id", id);
									bundle.putString("action", "Failed");
									bundle.putInt("taskid",downloadTaskId);
									intent.putExtras(bundle);
									sendBroadcast(intent);
									// A failed task leaves the active and progress maps but is not
									// recorded as completed, so the same id can be started again.
									downloadTaskMap.remove(String.valueOf(id));
									downloadProcessMap.remove(String.valueOf(id));
									AppMethodBeat.o(229);
								}

								@Override
								public void onProgress(long taskId, int totalProgess) {
									AppMethodBeat.i(128);
									downloadTaskId = (int) taskId;
									Intent intent = new Intent();
									intent.setAction("android.intent.action.GAMEDOWN_PROGESS");
									Bundle bundle = new Bundle();
									bundle.putInt("id", id);
									bundle.putString("action","Progess");
									bundle.putInt("Progess",totalProgess);
									bundle.putInt("taskid",
											downloadTaskId);
									Logger.e("id", String.valueOf(id));
									Logger.e("downloadTaskId", String.valueOf(downloadTaskId));
									Logger.e("Progess", String.valueOf(totalProgess));
									intent.putExtras(bundle);

									// The percentage is stored for later lookups through
									// getDownloadProcessMap and also broadcast under the "Progess"
									// key.
									updateProgress(id,downloadTaskId,totalProgess);

									sendBroadcast(intent);
									AppMethodBeat.o(128);
								}
							});

					// The apk goes where the detail screen looks for it to install (getApkFile).
					downloaduTask.enqueue(StoragePaths2.getGamePath() + filename + ".apk",downloadUrl,true);

				}else{
					// A second start for an id that is still active only broadcasts "reclick".
					Intent intent1=new Intent();
					intent1.setAction("android.intent.action.GAMEDOWN_PROGESS");
					Bundle bundle=new Bundle();
					bundle.putInt("id", id);
					bundle.putString("action", "reclick");
					intent1.putExtras(bundle);
					sendBroadcast(intent1);
				}
			}

		AppMethodBeat.o(220);
	}

	/********************** 内部类 *****************************/
	public class GameItem{
		public int gameId ;
		public String apkName;
		public String packageName;
	}

	/**
	 * taskId is the download library's id reported in callbacks, separate from the game id used as
	 * the map key.
	 */
	public class ProgressInfo{
		public int taskId ;
		public int progress ; // 完成进度
	}

	public class LocalBinder extends Binder {
		public WallOfferGameDownLoadService getService() {
			return WallOfferGameDownLoadService.this;
		}
	}

	/********************** 系统方法 *****************************/

	/** 必不可少的方法 **/
	@Override
	public IBinder onBind(Intent intent) {
		AppMethodBeat.i(235);
		// 返回IBinder 对象
		LocalBinder binder = new LocalBinder();
		AppMethodBeat.o(235);
		return binder;
	}


	@Override
	public void onCreate() {
		AppMethodBeat.i(80);
		super.onCreate();
		AppMethodBeat.o(80);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		AppMethodBeat.i(85);
		super.onStart(intent, startId);
		AppMethodBeat.o(85);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppMethodBeat.i(95);
		// Returns whatever Service's default onStartCommand gives; like the other lifecycle
		// overrides here, it only delegates to Service inside tracing.
		int Command = super.onStartCommand(intent, flags, startId);
		AppMethodBeat.o(95);
		return Command;
	}


	@Override
	public boolean onUnbind(Intent intent) {
		AppMethodBeat.i(87);
		boolean unbind = super.onUnbind(intent);
		AppMethodBeat.o(87);
		return unbind;
	}

	@Override
	public void onDestroy() {
		AppMethodBeat.i(89);
		super.onDestroy();
		AppMethodBeat.o(89);
	}

}
