/*
 * Downloads APK files in the background for requests delivered through onStart, keeping at most
 * one queued task per package name. Each request becomes a DownloadTask with an ongoing
 * notification keyed by its task id. The task is added to the shared downloadTasks list under that
 * list's lock and is submitted to a three-thread pool as a DownloadRunnable. downloadApp streams
 * the file to a .apk.tmp file, renames it to .apk on success, and reports progress, success or
 * failure to downloadHandler as messages 1, 2 and 3. notifyDownloadComplete broadcasts the action
 * CPAActivity listens for and clears the notification.
 */
package com.jaltelio.QDReader.cpa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.webkit.URLUtil;
import android.widget.RemoteViews;

import com.jaltelio.QDReader.util.DebugLog;
import com.jaltelio.QDReader.util.ErrorReporter;
import com.jaltelio.QDReader.network.HttpHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;

public class CPAService extends Service
{
    private Context serviceContext;
    private ArrayList downloadTasks;
    private Handler downloadHandler;
    /**
     * Holds the last task id handed out; ids start at 101 because onStart increments before
     * assigning, and each id doubles as the notification id.
     */
    int nextTaskId;
    private ExecutorService executor;
    private NotificationManager notificationManager;
    /**
     * Set in onCreate; downloadApp uses it for the storage directory and for error reports, so it
     * is null before onCreate runs.
     */
    BaseApplication app;

    public CPAService()
    {
        serviceContext = this;
        nextTaskId = 100;
        downloadTasks = new ArrayList();
        downloadHandler = new ServiceHandler(this);
    }

    /**
     * Static accessors give other classes in this package access to the service's private fields.
     */
    static Context getServiceContext(CPAService cpaservice)
    {
        return cpaservice.serviceContext;
    }

    static NotificationManager getNotificationManager(CPAService cpaservice)
    {
        return cpaservice.notificationManager;
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        app = (BaseApplication)getApplication();
        notificationManager = (NotificationManager)getSystemService("notification");
        DebugLog.log("CPAService onCreate");
    }

    public void onDestroy()
    {
        DebugLog.log("CPAService onDestroy");
        try
        {
            if(executor != null)
                executor.shutdown();
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        super.onDestroy();
    }

    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // With no intent there is no URL to download, so nothing is queued.
        if(intent == null)
            return;
        String url = intent.getStringExtra("url");
        String packageName = intent.getStringExtra("packageName");
        String appName = intent.getStringExtra("appName");
        String signature = intent.getStringExtra("signature");
        if(downloadTasks == null)
            downloadTasks = new ArrayList();
        synchronized(downloadTasks)
        {
            // Duplicate check that ignores case: a request whose package name matches a queued
            // task is dropped. A null package name never matches, so such requests are always
            // queued.
            for(int i = 0; i < downloadTasks.size(); i++)
            {
                DownloadTask task = (DownloadTask)downloadTasks.get(i);
                if(task != null && task.packageName != null && task.packageName.equalsIgnoreCase(packageName))
                    return;
            }
    
            DownloadTask task = new DownloadTask();
            task.appName = appName;
            task.packageName = packageName;
            task.signature = signature;
            task.url = url;
            // Example: the first request gets id 101 and the second 102; notifyDownloadComplete
            // later uses the same id to cancel the notification.
            nextTaskId++;
            task.taskId = nextTaskId;
            //创建通知 
            String tickerText = (new StringBuilder(String.valueOf(serviceContext.getString(R.string.zhengzai_xiazai_maohao)))).append(task.appName).toString();
            long now = System.currentTimeMillis();
            android.app.Notification notification = new Notification(R.drawable.icon, tickerText, now);
           
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
            // runs.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            
            RemoteViews remoteviews = new RemoteViews(serviceContext.getPackageName(), R.layout.download_notification_layout);
            remoteviews.setTextViewText(R.id.fileName, (new StringBuilder(String.valueOf(serviceContext.getString(R.string.zhengzai_xiazai_maohao)))).append(task.appName).toString());
            notification.contentView = remoteviews;
    
            //点击通知打开CPAActivity
            Intent intent1 = new Intent(CPAService.this, CPAActivity.class);
            // Flag 0x8000000 is FLAG_UPDATE_CURRENT; the request code and intent are identical for
            // every task, so each notification reuses the same pending intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(serviceContext, 0, intent1, 0x8000000);
            notification.contentIntent = pendingIntent;
            //发送通知，通知id为task.taskId
            notificationManager.notify(task.taskId, notification);
            task.notification = notification;
            downloadTasks.add(task);
            // notify must be called while holding the list's monitor, which the enclosing
            // synchronized block ensures; it wakes any thread waiting on the list.
            downloadTasks.notify();
            DownloadRunnable downloadrunnable = new DownloadRunnable(this, task);
            // The pool is created lazily and recreated after shutdown; with three threads, a
            // fourth download waits until one finishes.
            if(executor == null || executor.isShutdown())
                /**
                 * 开启具有3个线程的线程池
                 */
                executor = Executors.newFixedThreadPool(3);
            executor.submit(downloadrunnable);
            return;
        }
    }

   
    /**
     * 根据packageName移除下载任务
     */
    static void removeTask(CPAService cpaservice, String packageName)
    {
        synchronized(cpaservice.downloadTasks)
        {
            int i = -1;
            // Matching ignores case and the loop keeps scanning, so if several tasks match, only
            // the last one is removed.
            for(int j = 0; j < cpaservice.downloadTasks.size(); j++)
            {
                if(((DownloadTask)cpaservice.downloadTasks.get(j)).packageName.equalsIgnoreCase(packageName))
                    i = j;
            }
    
            if(i >= 0)
            {
                cpaservice.downloadTasks.remove(i);
                cpaservice.downloadTasks.notify();
            }
            return;
        }
    }

   
    /**
     * 下载保存
     */
    static void downloadApp(CPAService cpaservice, String url, String apkName)
    {
    	// Reports each outcome to downloadHandler with the apk name in obj: 1 with the percent in
    	// arg1 for progress, 2 for success and 3 for failure; only a non-network URL returns
    	// without sending a message.
    	DebugLog.log("CPAService 开始下doDownloadApp");
        int lastPercent;
        int downloaded;
        boolean isNetworkUrl;
        lastPercent = 0;
        downloaded = 0;
        /**
         * 是否网络地址
         */
        isNetworkUrl = URLUtil.isNetworkUrl(url);
        try{
	        int percent;
	        if (!isNetworkUrl) {
	            return;
	        }
	        HttpResponse httpresponse = ((HttpClient) HttpHelper.getHttpClient(cpaservice)).execute(HttpHelper.createRequest(url, cpaservice, false));
	        // Any status other than 200, including redirects and 206, is treated as a failure.
	        if (httpresponse.getStatusLine().getStatusCode() != 200)
	        {
	            Message message = new Message();
	            message.what = 3;
	            message.obj = apkName;
	            cpaservice.downloadHandler.sendMessage(message);
	            return;
	        }
	        HttpEntity httpentity = httpresponse.getEntity();
	        if (httpentity == null)
	        {
	            Message message1 = new Message();
	            message1.what = 3;
	            message1.obj = apkName;
	            cpaservice.downloadHandler.sendMessage(message1);
	            return;
	        }
	        InputStream inputstream = httpentity.getContent();
	        if (inputstream == null) {
	            // Thrown so that the outer catch sends failure message 3 and reports the error.
	            throw new RuntimeException("stream is null");
	        }
	        
	        long filesize;
	        File file;
	        // getContentLength returns -1 when the length is unknown; a zero length is replaced by
	        // 1 so the percent calculation never divides by zero.
	        long contentLength = httpentity.getContentLength();
	        filesize = contentLength;
	        if (filesize == 0L)
	            filesize = 1L;
	        String downloadDir = String.valueOf(cpaservice.app.getStorageManager().getDownloadDirectory());
	        file = new File((new StringBuilder(downloadDir)).append(apkName).append(".apk.tmp").toString());
	        // The target must sit directly in the download directory. Example: with directory
	        // /d/dl/ and apkName "a", both /d/dl/apk and /d/dl/a.apk.tmp have parent /d/dl, so the
	        // check passes. With apkName "../a" the path canonicalizes to /d/a.apk.tmp, whose
	        // parent /d differs, so failure 3 is sent.
	        if (!isInDownloadDirectory(downloadDir, file))
	        {
	            inputstream.close();
	            Message message5 = new Message();
	            message5.what = 3;
	            message5.obj = apkName;
	            cpaservice.downloadHandler.sendMessage(message5);
	            return;
	        }
	        String fileinfo = (new StringBuilder("下载路径:")).append(file.getAbsolutePath()).toString();
	        DebugLog.log(fileinfo);
	        FileOutputStream fileoutputstream = null;
	        try {
	        fileoutputstream = new FileOutputStream(file);
	        byte buffer[] = new byte[102400];
            int read;
            // Reads up to 100 KB per pass until read returns -1 at end of stream.
            while((read = inputstream.read(buffer)) > 0) {
            	fileoutputstream.write(buffer, 0, read);
            	downloaded += read;
            	percent = (int)((float)downloaded / (float)filesize * 100F);
            	// Progress is throttled: a message goes out only when the percent exceeds the last
            	// reported one by more than 10, or equals exactly 100. Example: after 11 is
            	// reported, 15 and 21 are skipped and 22 is sent.
            	if (lastPercent + 10 < percent || percent == 100) {
            		Message message2 = new Message();
            		message2.what = 1;
            		message2.arg1 = percent;
            		message2.obj = apkName;
            		cpaservice.downloadHandler.sendMessage(message2);
            		lastPercent = percent;
            	}
            }
	        } finally {
	            try {
	                if (fileoutputstream != null)
	                    fileoutputstream.close();
	            } finally {
	                // The nested finally closes the input stream even if closing the output stream
	                // throws.
	                inputstream.close();
	            }
	        }
            DebugLog.log("CPAService 下载成功以后，改文件名");
            // Renaming only after the stream is fully written means no .apk file is created for a
            // partial download.
            file.renameTo(new File((new StringBuilder(String.valueOf(cpaservice.app.getStorageManager().getDownloadDirectory()))).append(apkName).append(".apk").toString()));
        }catch (Exception exception){
        	exception.printStackTrace();
            Message message3 = new Message();
            message3.what = 3;
            message3.obj = apkName;
            cpaservice.downloadHandler.sendMessage(message3);
    		ErrorReporter.report(exception.toString(), cpaservice.app);
    		return;
        }
		Message message4 = new Message();
        message4.what = 2;
        message4.obj = apkName;
        cpaservice.downloadHandler.sendMessage(message4);
        DebugLog.log("CPAService 下载完了，发送handler");
    }

    /**
     * Compares canonical parents, which resolves ".." and symbolic links; appending "apk" to the
     * directory yields a child whose parent is the directory itself. A canonicalization error
     * throws IOException, which downloadApp turns into failure 3.
     */
    private static boolean isInDownloadDirectory(String downloadDir, File file) throws IOException
    {
        File base = new File(downloadDir + "apk").getCanonicalFile().getParentFile();
        File parent = file.getCanonicalFile().getParentFile();
        return base != null && base.equals(parent);
    }

    /**
     * 查找包名对应的DownloadTask
     */
    static DownloadTask findTask(CPAService cpaservice, String packageName)
    {
        // Returns the first task whose package name matches, ignoring case, or null if none does;
        // unlike removeTask it does not lock the list.
        for(int i = 0; i < cpaservice.downloadTasks.size(); i++)
        {
            DownloadTask downloadtask = (DownloadTask)cpaservice.downloadTasks.get(i);
            if(downloadtask.packageName.equalsIgnoreCase(packageName))
                return downloadtask;
        }

        return null;
    }

    /**
     * 广播下载完成并取消对应通知
     */
    static void notifyDownloadComplete(CPAService cpaservice, DownloadTask downloadtask)
    {
        // This action string matches the filter CPAActivity registers in onStart, so its download
        // receiver gets the task's details.
        Intent intent = new Intent("com.jaltelio.QDReader.cpa.CPAService.downloadcomplete");
        intent.putExtra("url", downloadtask.url);
        intent.putExtra("packageName", downloadtask.packageName);
        intent.putExtra("appName", downloadtask.appName);
        intent.putExtra("price", downloadtask.price);
        intent.putExtra("signature", downloadtask.signature);
        cpaservice.sendBroadcast(intent);
        // Cancelling by taskId removes the ongoing notification posted for this task in onStart.
        cpaservice.notificationManager.cancel(downloadtask.taskId);
    }
}
