/*
 * Downloads an APK through the Android system DownloadManager and reports progress and outcome to
 * a DownloadListener. download() checks free space, deletes any file at the target path, enqueues
 * a request whose notification and allowed networks come from GlobalValues, then registers a
 * content observer on the downloads provider. Each observer change queries the row for downloadId
 * into a DownloadParam and posts it in a Bundle to a main-looper handler. The handler reports the
 * fraction done and passes success or failure to handleDownStatus. stop() uses the manager and id
 * that download() set.
 */
package com.tencent.upgrade.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.upgrade.callback.DownloadListener;
import com.tencent.upgrade.core.GlobalValues;
import com.tencent.upgrade.util.FileUtils;
import com.tencent.upgrade.util.LogUtil;

import java.io.File;

public class DefaultDownLoader implements IDownloader {
  private static final String TAG = "DefaultDownLoader";
  private static final String LOCAL_URI = "content://downloads/my_downloads";
  private static final String PARAM_KEY = "param";

  private Context context;
  private DownloadManager downloadManager;
  /**
   * Id returned by enqueue; getDownloadParam filters its query by it.
   */
  private long downloadId;
  private DownloadContentObserver observer;
  private DownloadListener downloadListener;
  private String apkDownloadPath;

  private volatile boolean finished = false;
  /**
   * Set on the first download() call, so later calls return at once and one instance handles one
   * download.
   */
  private volatile boolean executed = false;

  /**
   * The observer is built with this handler too, so onChange, the query and every listener
   * callback run on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      Bundle data = msg.getData();
      DownloadParam param = (DownloadParam) data.get(PARAM_KEY);
      if (param != null) {
        float down = param.getDownLoadedSize();
        float total = param.getTotalSize();
        // A zero size includes the default param from a failed query, so this guard avoids
        // dividing by zero. Apart from a failure, a status is only acted on when both sizes
        // are non-zero.
        // Example: 512 of 2048 bytes gives 0.25.
        if (down != 0 && total != 0) {
          float percent = ((float) param.downLoadedSize) / ((float) param.getTotalSize());
          downloadListener.onProcessUpdate(percent);
          LogUtil.d(TAG, "percent is:    " + percent);
          // Success or failure is acted on only after this progress update.
          handleDownStatus(param.status);
        } else if (param.status == DownloadManager.STATUS_FAILED) {
          handleDownStatus(param.status);
        }
      }
    }
  };

  public DefaultDownLoader() {
    context = GlobalValues.instance.context;
  }

  /**
   * Reads the single row for downloadId. When there is no row or any exception occurs, it returns
   * the default param (0, 0, -1), so callers always get a non-null value. The finally block closes
   * the cursor on every path.
   */
  private DownloadParam getDownloadParam() {
    DownloadParam param;
    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
    Cursor c = null;
    try {
      c = downloadManager.query(query);
      if (c != null && c.moveToFirst()) {
        // 已经下载的字节数
        int downloaded = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        // 总需下载的字节数
        int total = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        // 下载状态
        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

        param = new DownloadParam(total, downloaded, status);
      } else {
        param = DownloadParam.getDefaultParam();
      }
    } catch (Exception e) {
      param = DownloadParam.getDefaultParam();
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return param;
  }

  /**
   * Only success and failure are handled. The observer can fire many times, so `finished` keeps
   * onDownloadFinish or onFail to a single call.
   */
  private void handleDownStatus(int status) {
    switch (status) {
      case DownloadManager.STATUS_SUCCESSFUL:
        if (finished) return;
        finished = true;
        downloadListener.onDownloadFinish(apkDownloadPath);
        // Unregistering after the report stops further change callbacks for this download.
        context.getContentResolver().unregisterContentObserver(observer);
        break;

      case DownloadManager.STATUS_FAILED:
        if (finished) return;
        finished = true;
        downloadListener.onFail(new Exception("download failed"));
        context.getContentResolver().unregisterContentObserver(observer);
        break;

      default:
    }
  }

  /**
   * Fires on changes to the downloads provider and turns each one into a handler message carrying
   * a fresh DownloadParam.
   */
  public class DownloadContentObserver extends ContentObserver {

    public DownloadContentObserver() {
      super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
      // A fresh query runs on every change because the notification itself carries no progress
      // data.
      DownloadParam param = getDownloadParam();
      Message msg = Message.obtain();
      Bundle data = new Bundle();
      data.putSerializable(PARAM_KEY, param);
      msg.setData(data);
      handler.sendMessage(msg);
    }
  }

  @Override public void download(String downUrl, long apkSize, String downPath,
      String saveName, DownloadListener downloadListener) {
    if (executed) {
      return;
    }
    executed = true;
    this.downloadListener = downloadListener;
    LogUtil.d(TAG, "execute download: " + downUrl + ", size = " + apkSize);
    this.apkDownloadPath = downPath;
    // When space is short, onFail is called and the method returns before anything is enqueued or
    // observed.
    boolean hasEnough = FileUtils.hasEnoughSpace(context, apkSize);
    if (!hasEnough) {
      LogUtil.e(TAG, "do not has enough space");
      this.downloadListener.onFail(new Exception("do not have enough space"));
      executed = true;
      return;
    }

    // Any file already at downPath is removed before the request targets that path.
    FileUtils.deleteFileIfExit(downPath);
    final File down = new File(downPath);
    LogUtil.d(TAG, "downloadFile = " + downPath);

    // Silence mode hides the system download notification.
    boolean showNotification = !GlobalValues.instance.silenceMode;
    LogUtil.d(TAG, "NotificationVisibility = " + showNotification);
    try {
      Uri uri = Uri.parse(downUrl);
      DownloadManager.Request request = new DownloadManager.Request(uri);
      request.setDestinationUri(Uri.fromFile(down));
      request.setNotificationVisibility(showNotification
          ? DownloadManager.Request.VISIBILITY_VISIBLE
          : DownloadManager.Request.VISIBILITY_HIDDEN);
      // Without mobile permission the request is limited to Wi-Fi.
      if (GlobalValues.instance.allowDownloadOverMobile) {
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
      } else {
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
      }

      downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
      downloadId = downloadManager.enqueue(request);
      LogUtil.d(TAG, "downloadId = " + downloadId);
      // The observer is registered after enqueue with notifyForDescendants true, so changes to
      // individual download rows under the provider URI also trigger it.
      observer = new DownloadContentObserver();
      context.getContentResolver()
          .registerContentObserver(Uri.parse(LOCAL_URI), true, observer);
    } catch (Exception e) {
      // Any setup exception, such as a bad URL, goes to onFail, and executed stays true.
      this.downloadListener.onFail(e);
    }
  }

  @Override
  public void stop() {
    // remove returns the number of downloads removed, which is only logged.
    int removeId = downloadManager.remove(downloadId);
    LogUtil.d(TAG, "removeId = " + removeId);
    if (observer != null) {
      context.getContentResolver().unregisterContentObserver(observer);
    }
  }
}
