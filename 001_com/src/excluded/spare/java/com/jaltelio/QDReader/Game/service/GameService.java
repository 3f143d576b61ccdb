/*
 * Runs queued game downloads and shows each one as an ongoing notification. onStart turns a
 * download intent into a NotificationHolder task, posts its notification, appends it to
 * downloadQueue, and starts a DownloadRunnable thread only when that task is the first in the
 * queue. downloadGame streams the URL to a temporary file and reports progress, completion or
 * failure to the handler as messages keyed by the task's package name. The static helpers look up,
 * remove and cancel tasks by that package name. onCreate must run before any notification work,
 * because it sets notificationManager.
 */
package com.jaltelio.QDReader.Game.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.net.http.HttpHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class GameService extends Service
{
	/**
	 * Set in onCreate. The static getter lets classes outside the service reach it.
	 */
	private NotificationManager notificationManager;

	/**
	 * Holds NotificationHolder tasks. onStart and removeTask synchronize on the list itself and
	 * call notify() after they change it.
	 */
	LinkedList downloadQueue = new LinkedList();

	/**
	 * Starts at 1 and is incremented before each use, so the first task gets id 2. The id serves
	 * as both the notification id and the PendingIntent request code.
	 */
	int nextNotificationId = 1;

	/**
	 * Receives the messages from downloadGame: what=1 carries a percentage in arg1, what=2 marks a
	 * finished download and what=3 a failed one, and obj always holds the package name.
	 */
	private Handler handler = new DownloadHandler(GameService.this);

	static NotificationManager getNotificationManager(GameService context)
	{
		return context.notificationManager;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		notificationManager = (NotificationManager)getSystemService("notification");
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		NotificationHolder mTask;
		// A null intent carries no action, so nothing is queued.
		if (intent == null)
		{
			return;
		}
		if ("com.jaltelio.QDReader.ACTION_DOWNLOAD_GAME".equalsIgnoreCase(intent.getAction()))
		{
			// Duplicate check: the package name is compared case-insensitively against each task's
			// downloadUrl field, which holds the package name. A match drops the request.
			String strPkg = intent.getStringExtra("PackageName");
			synchronized (downloadQueue)
			{
				for (int i = 0; i < downloadQueue.size(); i++)
				{
					NotificationHolder task = (NotificationHolder)downloadQueue.get(i);
					if (task != null && task.downloadUrl != null && task.downloadUrl.equalsIgnoreCase(strPkg))
						return;
				}
				nextNotificationId += 1;
				mTask = new NotificationHolder(this);
				// The fields do not hold what their names suggest: savePath gets the "Url" extra
				// that downloadGame fetches, downloadUrl gets the package name that keys the task
				// everywhere, and progress gets the game id passed to the detail screen.
				mTask.savePath = intent.getStringExtra("Url");
				mTask.downloadUrl = intent.getStringExtra("PackageName");
				mTask.notificationId = nextNotificationId;
				mTask.progress = intent.getIntExtra("GameId",0);
				mTask.appName = intent.getStringExtra("GameName");
				String strTitle = "正在下载:" + mTask.appName;
				long when = System.currentTimeMillis();
				Notification notification = new Notification(R.drawable.icon, strTitle, when);
				// FLAG_ONGOING_EVENT keeps the notification showing while the download runs.
				notification.flags =  Notification.FLAG_ONGOING_EVENT;
				RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
				contentView.setTextViewText(R.id.fileName, "正在下载:" + mTask.appName);
				notification.contentView = contentView;
				Intent notificationIntent = new Intent(this, GameDetailActivity.class);
				notificationIntent.putExtra("gameId", mTask.progress);
				// Using the notification id as the request code gives each task its own
				// PendingIntent, each carrying its own gameId.
				PendingIntent contentIntent = PendingIntent.getActivity(this, mTask.notificationId, notificationIntent, 134217728);
				notification.contentIntent = contentIntent;
				notificationManager.notify(mTask.notificationId, notification);
				mTask.notification = notification;
				downloadQueue.add(mTask);
				downloadQueue.notify();
				// A thread starts only when the queue goes from empty to one task. Any later task
				// is only appended here.
				if (downloadQueue.size() == 1)
				{
					new Thread(new DownloadRunnable(this, mTask)).start();
				}
			}
		}
		if ("com.jaltelio.QDReader.ACTION_STOP_GAME".equalsIgnoreCase(intent.getAction()))
		{
		}
	}

	/**
	 * A URL that is not http or https returns immediately without sending any message.
	 */
	static void downloadGame(GameService service, NotificationHolder task)
	{
		int lastProgress = 0;
		String intentUrl = task.savePath;
		if (URLUtil.isNetworkUrl(intentUrl))
		{
			InputStream instream = null;
			FileOutputStream fos = null;
			try
			{
				HttpClient client = (HttpClient) HttpHelper.getHttpClient(service);
				HttpUriRequest httpRequest = HttpHelper.createGetRequest(intentUrl, service, false);
				HttpResponse reponse = client.execute(httpRequest);
				int statusCode = reponse.getStatusLine().getStatusCode();
				if (statusCode == 200)
				{
					HttpEntity entity = reponse.getEntity();
					if (entity != null)
					{
						instream = entity.getContent();
						if (instream != null)
						{
							long lencht = entity.getContentLength();
							// getContentLength of 0 is raised to 1, so the percentage below never
							// divides by zero.
							if (lencht == 0L)
								lencht = 1L;
							// Data goes to "<package>.apk.tmp" and is renamed to ".apk" only after
							// the stream ends, so a partial download never carries the final name.
							File apkFile = resolveDownloadFile(BaseApplication.getInstance().getManager().getDownloadPath(), task.downloadUrl + ".apk.tmp");
							Logger.log("下载路径:" + apkFile.getAbsolutePath());
							fos = new FileOutputStream(apkFile);
							byte[] bs = new byte[102400];
							int len = 0;
							int sum = 0;
							int k = 0;
							int p = 0;
							while ((len = instream.read(bs)) > 0)
							{
								k++;
								fos.write(bs, 0, len);
								sum += len;
								// Example: 51200 bytes read of a 102400-byte entity gives p = 50.
								p = (int)((float)sum / (float)lencht * 100.0F);
								// A message is sent only when the percentage rises or reaches 100.
								// This caps progress messages at about one per percent.
								if ((lastProgress < p) || (p == 100))
								{
									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = p;
									msg.obj = task.downloadUrl;
									service.handler.sendMessage(msg);
									lastProgress = p;
								}
								// Logs every 100 reads, which is about 10 MB when the 100 KiB
								// buffer fills on each read.
								if (k % 100 == 0)
								{
									Logger.log("当前进度:" + sum / 1024 + "k/" + lencht / 1024L + "k");
								}
							}
							instream.close();
							fos.close();
							File apkFile1 = resolveDownloadFile(BaseApplication.getInstance().getManager().getDownloadPath(), task.downloadUrl + ".apk");
							Logger.log("GameService 下载成功以后，改文件名");
							// After the rename, what=2 reports completion.
							apkFile.renameTo(apkFile1);
							Message msg = new Message();
							msg.what = 2;
							msg.obj = task.downloadUrl;
							service.handler.sendMessage(msg);
							Logger.log("GameService 下载完了，发送handler");
						}
						else
						{
							// The thrown exception falls into the catch below and is reported as
							// what=3.
							throw new RuntimeException("stream is null");
						}
					}
					else
					{
						// Without an entity, what=3 is sent without going through the catch.
						Message msg = new Message();
						msg.what = 3;
						msg.obj = task.downloadUrl;
						service.handler.sendMessage(msg);
					}
				}
				else
				{
					Message msg = new Message();
					msg.what = 3;
					msg.obj = task.downloadUrl;
					service.handler.sendMessage(msg);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Either stream may still be open or null at this point. closeQuietly handles both
				// cases.
				closeQuietly(fos);
				closeQuietly(instream);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = task.downloadUrl;
				service.handler.sendMessage(msg);

				// Appends the error to a per-day "yyyy-MM-dd.log" file under the log path. The
				// path and the file name are joined with no separator added.
				String error = e.toString();
				BaseApplication blogApp = BaseApplication.getInstance();
				Date curDate = new Date(System.currentTimeMillis());
				SimpleDateFormat formatter;
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				try
				{
					// 写入错误
					error = "\n" + curDate.toLocaleString() + error;

					String path = blogApp.getManager().getLogPath();
					String strFileName = formatter.format(curDate) + ".log";
					File logFile = new File(path + strFileName);
					FileOutputStream out = new FileOutputStream(logFile, true);
					out.write(error.getBytes());
					out.flush();
					out.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					return;
				}
			}
		}
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException ignored)
		{
		}
	}

	/**
	 * Joins basePath and fileName as given, so basePath must end with a separator. Both paths are
	 * then canonicalized, and an IOException is thrown if the result leaves the base directory.
	 * Example: fileName "../x.apk" resolves outside base and is rejected.
	 */
	private static File resolveDownloadFile(String basePath, String fileName) throws IOException
	{
		String base = new File(basePath).getCanonicalPath();
		File file = new File(basePath + fileName);
		String target = file.getCanonicalPath();
		// The separator is appended to base so that a sibling such as "/dl2/x" does not pass as
		// starting with "/dl".
		if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator))
		{
			throw new IOException("invalid file name: " + fileName);
		}
		return file;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Scans the queue linearly and returns the first task whose package matches
	 * case-insensitively. Resetting task to null after each miss makes an empty or unmatched queue
	 * return null.
	 */
	static NotificationHolder findTaskByPackage(GameService context, String strPkgName)
	{
		NotificationHolder task = null;
		for (int i = 0; i < context.downloadQueue.size(); i++)
		{
			task = (NotificationHolder)context.downloadQueue.get(i);
			if (task.downloadUrl.equalsIgnoreCase(strPkgName))
				break;
			task = null;
		}
		return task;
	}

	/**
	 * The loop keeps overwriting position, so only the last matching task is removed. No match
	 * leaves the queue unchanged.
	 */
	static void removeTask(GameService context, String strPkgName)
	{
		synchronized (context.downloadQueue)
		{
			int position = -1;
			for (int i = 0; i < context.downloadQueue.size(); i++)
			{
				NotificationHolder task = (NotificationHolder)context.downloadQueue.get(i);
				if (task.downloadUrl.equalsIgnoreCase(strPkgName))
				{
					position = i;
				}

			}

			if (position >= 0)
			{
				context.downloadQueue.remove(position);
				context.downloadQueue.notify();
			}
		}
	}

	/**
	 * Cancels the task's notification through its stored notificationId.
	 */
	static void cancelNotification(GameService context, NotificationHolder task)
	{
		NotificationManager manager = context.notificationManager;
		int id = task.notificationId;
		manager.cancel(id);
	}
}
