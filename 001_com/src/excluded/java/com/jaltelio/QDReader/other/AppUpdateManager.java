/*
 * Drives the update UI for an update flow that calls it through MessageListener. It shows the
 * ready-to-install and new-version dialogs, a download progress dialog, toasts for parse, update
 * and already-latest outcomes, and status-bar notifications. When built with an Activity, it
 * registers a ProgressReceiver for the download-update broadcast, and each broadcast ends in
 * updateProgress, which redraws the progress dialog only while it is showing. When built with a
 * Service, it keeps only the service, which the two notification methods use; the dialog and toast
 * methods use the activity field.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.core.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.update.MessageListener;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.widget.dialog.AlertDialogBuilder;

import java.io.File;
import java.text.DecimalFormat;

public class AppUpdateManager implements MessageListener {
    /**
     * Built with this field, so it exists before the Activity constructor registers it; it passes
     * each progress broadcast back to updateProgress.
     */
    private BroadcastReceiver receiver = new ProgressReceiver(this);
    public void setListener(UpdateStateListener listener) {
	this.listener = listener;
    }
    /**
     * Optional; only showDownloadDialog calls it, after its dialog is shown, and a null listener
     * is skipped.
     */
    public UpdateStateListener listener;
    public AppUpdateManager(Activity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.activity = activity;
        // Only broadcasts with this action reach the receiver; ProgressReceiver checks the action
        // again before it reads the sizes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaltelio.QDReader.NetworkAccess.apk.DOWNLOAD_UPDATE");
        activity.registerReceiver(receiver, filter);
    }
    /**
     * Sets only service; no receiver is registered and activity stays null, while the notification
     * methods work through service.
     */
    public AppUpdateManager(Service service) {
        this.service = service;
    }
    
    /**
     * Undoes the registration made by the Activity constructor.
     */
    public void unregisterReceiver() {
        activity.unregisterReceiver(receiver);
    }
    
    @Override
    public void showUpdateDialog(String message, final boolean forceUpdate) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.yijingzhunbeihao_gengxin);
        builder.setOnDismissListener(new ReadyDialogDismissListener(this, forceUpdate));
        builder.setPositiveButton(R.string.ling_liuliang_gengxin, new ZeroFlowUpdateClickListener(this));
        builder.setNegativeButton(forceUpdate ? R.string.tuichu : R.string.yihou_zaishuo,
                new ReadyDialogCancelClickListener(this, forceUpdate));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.showDialog();
    }
    /**
     * Set by showDownloadProgress and rewritten by updateProgress with the total size in MB.
     */
    private TextView sizeText;
    @Override
    public void showDownloadDialog(final Context context, String message, final boolean forceUpdate) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.jiancedao_xinbanben);
        builder.setOnDismissListener(new NewVersionDialogDismissListener(this, forceUpdate));
        builder.setPositiveButton(R.string.liji_xiazai, new DownloadNowClickListener(this, context));
        builder.setNegativeButton(forceUpdate ? R.string.tuichu : R.string.yihou_zaishuo,
                new NewVersionDialogCancelClickListener(this, forceUpdate));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.showDialog();
        if(listener != null) {
    	listener.onDialogShown();
        }
    }

    /**
     * The progress dialog: null until showDownloadProgress first runs, and reused while it is
     * showing. updateProgress, onDownloadError and dismissDialog each check isShowing before they
     * touch it or its views.
     */
    AlertDialogBuilder dialog;
    private SeekBar progressBar;
    private TextView progressText; 
    TextView errorText;
    View retryButton;
    Activity activity;
    @Override
    public void showDownloadProgress(final boolean forceUpdate) {
        // A call while the dialog is already up resets the size label to 0 and the bar to zero,
        // instead of building a second dialog.
        if(dialog != null && dialog.isShowing()) {
            if(sizeText != null) {
                sizeText.setText(String.format(activity.getString(R.string.wenjian_daxiao), "0"));
            }
            if(progressBar != null) {
                progressBar.setMax(0);
                progressBar.setProgress(0);
            }
            return ;
        }
        dialog = new AlertDialogBuilder(activity);
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.update_apk_download, null);
        progressBar = (SeekBar)contentView.findViewById(R.id.progressBar);
        
        errorText = (TextView)contentView.findViewById(R.id.error_msg);
        // Disabled so the user cannot drag the SeekBar; only updateProgress moves it.
        progressBar.setEnabled(false);
        sizeText = (TextView)contentView.findViewById(R.id.size);
        
        retryButton = contentView.findViewById(R.id.retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
        TextView cancelButton = (TextView)contentView.findViewById(R.id.cancel);
        cancelButton.setText(forceUpdate ? R.string.tuichu : R.string.quxiao);
        cancelButton.setOnClickListener(new CancelDownloadClickListener(this, forceUpdate));
        
        progressText = (TextView)contentView.findViewById(R.id.progress);
        sizeText.setText(String.format(activity.getString(R.string.wenjian_daxiao), "0"));
        
        // Max stays 0 until the first broadcast; updateProgress then sets the real max in KB.
        progressBar.setMax(0);
        dialog.setCancelable(false);
        dialog.setTitle(activity.getString(R.string.download_new_version));
        dialog.setView(contentView);
        dialog.setOnDismissListener(new DownloadDialogDismissListener(this, forceUpdate));
        dialog.show();
    }
    private Service service;
    @Override
    public void onParseFailed() {
        QDToast.Show(activity, activity.getString(R.string.apk_jiexi_fail), 1);
    }

    @Override
    public boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onUpdateFailed() {
        QDToast.Show(activity, activity.getString(R.string.gengxinshibai), 1);
    }

    @Override
    public void onAlreadyLatest() {
        QDToast.Show(activity, activity.getString(R.string.niyijing_shizuixinbanben), 1);
    }
    /**
     * Sizes arrive in bytes, and the bar works in KB. The max and the size label are redrawn only
     * when the KB total changes, so repeated broadcasts for the same file skip the formatting.
     * Example: totalSize 5,242,880 and currentSize 1,048,576 give max 5120, progress 1024, a size
     * of 5.00 and the text 20%.
     */
    void updateProgress(long totalSize, long currentSize) {
            if(dialog != null && dialog.isShowing()) {
        	int newMax = (int) (totalSize/1024);
        	if(progressBar.getMax() != newMax) {
                    progressBar.setMax((int)( totalSize / 1024));
                    DecimalFormat df = new DecimalFormat("##0.00");  
                    String mbSizeStr = df.format(totalSize / 1024.0F / 1024.0F);
                    sizeText.setText(String.format(activity.getString(R.string.wenjian_daxiao), mbSizeStr));
        	}
                // Keeps the percentage free of division by zero and of values above 100%; 100 *
                // currentSize is computed in long, so it does not overflow for large files.
                if(totalSize > 0 && currentSize <= totalSize) {
                    int currentProgress = (int) (currentSize / 1024);
                    TextView tvProgress = progressText;
                    progressBar.setProgress(currentProgress);
                    tvProgress.setText((int) (100 * currentSize / totalSize) + "%");
                }
        
            }
    }
    @Override
    public void showInstallNotification(String version) {
        //新版本已下载完，需要用户进行操作
        File file = new File(PathConfig.getUpdateApkPath());
        Context context = ApplicationContext.getInstance();
        PackageManager pm = context.getPackageManager();  
        // Parsing the downloaded archive checks that it is a readable package; when parsing fails,
        // the call returns null, the file is deleted and no notification is shown.
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES); 
        if( info == null ){
           file.delete();
        } else{
            Intent updateIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK is needed because the view intent is started from a
            // notification, outside any activity task.
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateIntent.setAction("android.intent.action.VIEW");
            updateIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) (service.getSystemService("notification"));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
            builder.setContentTitle(service.getString(R.string.jiancedaoxinbanben))
                        .setContentText(String.format(service.getString(R.string.shengjizhi_anzhuang), version))
                        .setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true).setTicker(service.getString(R.string.jiancedaoxinbanben));
            Notification notification = builder.build();
            notificationManager.notify(NOTIFIER_ID, notification);
        }
    }
    /**
     * Shared by both notification methods, so a download notice and an install notice replace each
     * other rather than stacking.
     */
    private static final int NOTIFIER_ID = 3;
    @Override
    public void showDownloadNotification(String version) {
         
        Intent quitIntent = new Intent(service, MainGroupActivity.class);
        // Tapping the notification opens MainGroupActivity with checkUpdate set to true.
        quitIntent.putExtra("checkUpdate", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, quitIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) (service.getSystemService("notification"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setContentTitle(service.getString(R.string.jiancedaoxinbanben)).setContentText(String.format(service.getString(R.string.shengjizhi_xiazai), version)).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.icon).setAutoCancel(true).setTicker(service.getString(R.string.jiancedaoxinbanben));
        Notification notification = builder.build();

        notificationManager.notify(NOTIFIER_ID, notification);
    }
    @Override
    public void onDownloadError(int errorCode, String message) {
	        // An error only reveals the retry button and the message inside an open progress
	        // dialog; if no dialog is showing, the error is dropped without notice.
	        if(dialog != null && dialog.isShowing()) {
	            if(errorText != null && retryButton != null) {
	        	retryButton.setVisibility(View.VISIBLE);
	        	errorText.setText(message);
	        	errorText.setVisibility(View.VISIBLE);
	            }
	        }
    }
    final void clearDownloadCache() {
        DensityUtil.clearDownloadCache();
    }
}
