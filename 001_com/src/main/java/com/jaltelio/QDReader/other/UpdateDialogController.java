/*
 * Implements the update callback that turns each stage of the app-update flow into UI: an offer to
 * download, a download progress dialog with retry and cancel, an install prompt, toasts for check
 * results, and system notifications. An instance built from an Activity drives the dialogs and
 * toasts, while one built from a Service posts the notifications. The progress dialog and its
 * views are created once in onVersionChecked and then shared with updateProgress, onDownloadError
 * and closeDialog. Optional prompts can be queued in a QDDialogManager, but required ones are
 * shown at once. Declining an optional prompt stores a time one day ahead under
 * SettingUpdateVersionNotifyTime.
 */
package com.jaltelio.QDReader.other;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.QDDialogManager;
import com.jaltelio.QDReader.util.ActivityHelper;

import java.io.File;
import java.text.DecimalFormat;

public class UpdateDialogController implements AutoUpdate.UpdateCallback {
    /**
     * Set only by the Activity constructor, so it stays null in an instance built from a Service.
     */
    private Activity activity;
    private TextView progressText;
    private TextView sizeText;
    private SeekBar progressBar;
    private View retryView;
    private TextView errorText;
    /**
     * Download progress dialog; null until the first onVersionChecked call, after which it is
     * reused while it is still showing.
     */
    private QDAlertDialogBuilder dialog;
    /**
     * Format string that updateProgress fills with the total size in megabytes.
     */
    private String progressFormat;
    /**
     * Set only by the Service constructor; it supplies the context for both notification methods.
     */
    private Service service;

    public UpdateDialogController(Activity activity) {
        this.activity = activity;
        progressFormat = activity.getString(R.string.cqo);
    }

    public UpdateDialogController(Service service) {
        this.service = service;
    }

    /**
     * When null, queued prompts are shown directly instead of being handed to the manager.
     */
    private QDDialogManager dialogManager;

    public void setDialogManager(QDDialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    /**
     * Asks whether to download a given version; the positive button starts the download and the
     * negative button or back key postpones the reminder. The dialog is built on the stored
     * activity, while context is passed on to the download.
     */
    public void showNewVersionDialog(final Context context, String msg, final String url, final int versionCode) {
        QDAlertDialogBuilder newVersionDialog = new QDAlertDialogBuilder(activity);

        newVersionDialog.setTitle(R.string.b0k);

        newVersionDialog.setOnKeyListener((dialog13, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, which still fits in
                // an int before it is widened to long by the addition.
                long l = 1000 * 60 * 60 * 24;
                l += System.currentTimeMillis();
                QDConfig.getInstance().SetSetting("SettingUpdateVersionNotifyTime",
                        String.valueOf(l));

                dialog13.dismiss();
            }
            // Returning true consumes every key, so back does nothing beyond the branch above and
            // the dialog cannot be cancelled any other way.
            return true;
        });

        newVersionDialog.setPositiveButton(R.string.b80, (dialog12, which) -> startDownload(context, url, versionCode, dialog12, which));

        newVersionDialog.setNegativeButton(R.string.cz5, (dialog1, which) -> {
            long l = 1000 * 60 * 60 * 24;
            l += System.currentTimeMillis();
            QDConfig.getInstance().SetSetting("SettingUpdateVersionNotifyTime",
                    String.valueOf(l));
            dialog1.dismiss();
            AutoTracker.track(new AutoTrackerItem.Builder().setPn("AboutActivity").setCol("newversion").setBtn("negativeButton").buildClick());
            AppClickTracker.onDialogClick(dialog1, which);
        });

        newVersionDialog.setMessage(msg);

        newVersionDialog.setCanceledOnTouchOutside(false);

        newVersionDialog.hideCancelImage();
        newVersionDialog.showCenter();
        AutoTracker.track(new AutoTrackerItem.Builder().setPn("AboutActivity").setCol("newversion").buildCol());
    }

    /**
     * Passes this controller as the callback, so download events come back to onProgress,
     * onDownloadComplete and onDownloadError.
     */
    private void startDownload(Context context, String url, int versionCode, DialogInterface dialog, int which) {
        AutoUpdate.downloadUpdate(context, this, url, versionCode);
        dialog.dismiss();
        AutoTracker.track(new AutoTrackerItem.Builder().setPn("AboutActivity").setCol("newversion").setBtn("positiveButton").buildClick());
        AppClickTracker.onDialogClick(dialog, which);
    }

    @Override
    public void onCheckFailed() {
        QDToast.show(activity, activity.getString(R.string.aqy), Toast.LENGTH_LONG);
    }

    @Override
    public void onApkInvalid() {
        QDToast.show(activity, activity.getString(R.string.lr), Toast.LENGTH_LONG);
    }

    @Override
    public void onVersionChecked(boolean required) {
        if (dialog != null && dialog.isShowing()) {
            if (sizeText != null) {
                sizeText.setText(String.format(activity.getString(R.string.cqo), "0"));
            }
            if (progressBar != null) {
                progressBar.setMax(0);
                progressBar.setProgress(0);
            }
            return;
        }
        dialog = new QDAlertDialogBuilder(activity);
        View downloadView = LayoutInflater.from(activity).inflate(
                R.layout.update_apk_download, null);
        progressBar = downloadView.findViewById(R.id.progressBar);
        errorText = downloadView.findViewById(R.id.error_msg);
        // The bar is display-only; disabling it stops the user from dragging the seek thumb.
        progressBar.setEnabled(false);
        sizeText = downloadView.findViewById(R.id.size);
        retryView = downloadView.findViewById(R.id.retry);
        retryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                retryView.setVisibility(View.GONE);
                // Retry restarts the prompt flow with this controller, so the dialog that is
                // already showing is reset through the reuse branch above rather than built again.
                AutoUpdate.promptUpdate(activity, UpdateDialogController.this);
                AppClickTracker.trackView(v);
            }
        });
        TextView cancelView = downloadView.findViewById(R.id.cancel);
        // A required update replaces the plain cancel label, and cancelling then exits the app
        // instead of leaving it on the old version.
        cancelView.setText(required ? R.string.cl6 : R.string.btf);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoUpdate.cancelDownload();
                dialog.dismiss();
                if (required) {
                    exitApp();
                }
                AppClickTracker.trackView(v);
            }
        });
        progressText = downloadView.findViewById(R.id.progress);
        sizeText.setText(String.format(activity.getString(R.string.cqo), "0"));
        // Starting at zero forces updateProgress to set the real maximum and size text on the
        // first positive length it sees.
        progressBar.setMax(0);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(activity.getString(R.string.ag0));
        dialog.addCustomView(downloadView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (required) {
                        exitApp();
                    }
                }
                return true;
            }
        });
        dialog.setStyle(1);
        dialog.show();
    }

    /**
     * Works in kilobytes so that byte counts fit the int range of the SeekBar. For contentLen
     * 5,242,880 the max becomes 5120 and the size text reads 5.00; doneLen 1,048,576 then gives
     * progress 1024 and text 20%.
     */
    private void updateProgress(long contentLen, long doneLen) {
        if (dialog != null && dialog.isShowing()) {
            int max = progressBar.getMax();
            // Resizes only when the total changes, so repeated progress calls do not reformat the
            // size text each time.
            if (max != (int) (contentLen / 1024)) {
                progressBar.setMax((int) (contentLen / 1024));
                DecimalFormat df = new DecimalFormat("##0.00");
                sizeText.setText(String.format(progressFormat,
                        df.format((float) contentLen / 1024.0f / 1024.0f)));
            }
            // Runs after the size update but before the division: this avoids dividing by zero
            // when the length is unknown and keeps the percentage from going past 100.
            if (contentLen <= 0 || doneLen > contentLen) {
                return;
            }

            progressBar.setProgress((int) (doneLen / 1024));
            progressText.setText((int) (doneLen * 100 / contentLen) + "%");
        }
    }

    @Override
    public boolean closeDialog() {
        if (dialogCloseListener != null)
            dialogCloseListener.update();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onProgress(long contentLen, long doneLen) {
        updateProgress(contentLen, doneLen);
    }

    @Override
    public void onDownloadComplete(final String version) {
        // The archive counts as valid only if PackageManager can parse package info from it;
        // otherwise the file is deleted and no notification is posted.
        boolean isSuccess = true;
        File newVersion = new File(StoragePaths2.getApkPath());
        PackageManager pm = ApplicationContext.getInstance().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(newVersion.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            isSuccess = false;
        }

        if (!isSuccess) {
            newVersion.delete();
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From Android N on, file URIs cannot be shared with other apps, so the APK is exposed
        // through the FileProvider at authority package name + .provider, and the installer is
        // granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String pkname = ApplicationContext.getInstance().getPackageName();
            String authority = pkname + ".provider";
            Uri contentUri = FileProvider.getUriForFile(ApplicationContext.getInstance(), authority, newVersion);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(newVersion), "application/vnd.android.package-archive");
        }
        PendingIntent pendintent = PendingIntent.getActivity(service, 0, intent, 0);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setContentTitle(getNotificationTitle(service))
                .setContentText(String.format(service.getString(R.string.c80), version))
                .setContentIntent(pendintent)
                .setSmallIcon(R.drawable.afc)
                .setAutoCancel(true)
                .setTicker(getNotificationTitle(service))
                .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher));

        Notification notification = builder.build();
        // Uses the same id as onInstallPrompt, so whichever notification is posted later replaces
        // the earlier one.
        manager.notify(3, notification);
    }

    @Override
    public void onDownloadError(int errCode, String msg) {
        // The error and retry views appear only while the progress dialog is showing; otherwise
        // the error is dropped.
        if (dialog != null && dialog.isShowing()) {
            if (errorText != null && retryView != null) {
                retryView.setVisibility(View.VISIBLE);
                errorText.setText(msg);
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUpdateAvailable(final String msg, final boolean required) {
        // A required update bypasses the queue and is shown at once; only optional ones wait in
        // the dialog manager with priority 5000.
        if (dialogManager == null || required) {
            showUpdateAlert(msg, required, null);
        } else {
            dialogManager.add(5000, new QDDialogManager.ShowAble() {
                private QDAlertDialogBuilder dialog;

                @Override
                public boolean show(String tag, @NonNull Runnable onDismiss) {
                    dialog = showUpdateAlert(msg, required, onDismiss);
                    // Returns false here, whereas the ShowAble in showUpdateDialog returns true;
                    // the manager decides what that value means.
                    return false;
                }

                @Override
                public boolean dismiss() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Offers to install the package that has already been downloaded. For a required update, both
     * back and the negative button exit the app; otherwise they postpone the reminder by one day.
     * The returned builder lets a queued ShowAble dismiss it later.
     */
    private QDAlertDialogBuilder showUpdateAlert(String msg, final boolean required, final Runnable onDismiss) {
        QDAlertDialogBuilder alert = new QDAlertDialogBuilder(activity);

        alert.setTitle(R.string.czd);

        alert.setOnKeyListener((dialog13, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (required) {
                    exitApp();
                } else {
                    long l = 1000 * 60 * 60 * 24;
                    l += System.currentTimeMillis();
                    QDConfig.getInstance().SetSetting("SettingUpdateVersionNotifyTime",
                            String.valueOf(l));

                    dialog13.dismiss();
                }
            }
            return true;
        });

        alert.setPositiveButton(R.string.b8h, (dialog12, which) -> {
            // Hands this controller to the installer so that later results, such as onApkInvalid,
            // come back here.
            AutoUpdate.tryInstallApk(UpdateDialogController.this);
            dialog12.dismiss();
            AutoTracker.track(new AutoTrackerItem.Builder().setCol("newupdate").setBtn("positiveButton").buildClick());
            AppClickTracker.onDialogClick(dialog12, which);
        });

        alert.setNegativeButton(required ? R.string.cl6 : R.string.cz5, (dialog1, which) -> {
            if (required) {
                exitApp();
            } else {
                long l = 1000 * 60 * 60 * 24;
                l += System.currentTimeMillis();
                QDConfig.getInstance().SetSetting("SettingUpdateVersionNotifyTime",
                        String.valueOf(l));
                dialog1.dismiss();
            }
            AutoTracker.track(new AutoTrackerItem.Builder().setCol("newupdate").setBtn("negativeButton").buildClick());
            AppClickTracker.onDialogClick(dialog1, which);
        });

        // Runs the manager's callback on every kind of dismissal, so a queued prompt reports that
        // it has finished no matter which button or key closed it.
        alert.setOnDismissListener(dialog1 -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });

        alert.setMessage(msg);

        alert.setCanceledOnTouchOutside(false);

        alert.showCenter();
        alert.hideCancelImage();
        AutoTracker.track(new AutoTrackerItem.Builder().setCol("newupdate").buildCol());

        return alert;
    }

    @Override
    public void onNoNewVersion() {
        QDToast.show(activity, activity.getString(R.string.bih), Toast.LENGTH_LONG);
    }

    @Override
    public void onInstallPrompt(String version) {
        Intent intent = new Intent(service, MainGroupActivity.class);
        intent.putExtra("checkUpdate", true);
        PendingIntent pendintent = PendingIntent.getActivity(service, 0, intent, 0);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setContentTitle(getNotificationTitle(service))
                .setContentText(String.format(service.getString(R.string.c81), version))
                .setContentIntent(pendintent)
                .setSmallIcon(R.drawable.afc)
                .setAutoCancel(true)
                .setTicker(getNotificationTitle(service))
                .setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher));

        Notification notification = builder.build();
        manager.notify(3, notification);
    }

    @Override
    public void showUpdateDialog(final Context context, final String msg, final boolean required) {
        if (dialogManager == null || required) {
            showUpdatePrompt(context, msg, required, null);
        } else {
            dialogManager.add(5000, new QDDialogManager.ShowAble() {
                private QDAlertDialogBuilder dialog;

                @Override
                public boolean show(String tag, @NonNull Runnable onDismiss) {
                    dialog = showUpdatePrompt(context, msg, required, onDismiss);
                    return true;
                }

                @Override
                public boolean dismiss() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Follows the same structure as showUpdateAlert; the positive button calls promptUpdate with
     * the given context instead of installing.
     */
    private QDAlertDialogBuilder showUpdatePrompt(final Context context, String msg, final boolean required, final Runnable onDismiss) {
        QDAlertDialogBuilder alert = new QDAlertDialogBuilder(activity);

        alert.setTitle(R.string.b0k);

        alert.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (required) {
                    exitApp();
                } else {
                    long l = 1000 * 60 * 60 * 24;
                    l += System.currentTimeMillis();
                    QDConfig.getInstance().SetSetting("SettingUpdateVersionNotifyTime",
                            String.valueOf(l));

                    dialog1.dismiss();
                }
            }

            return true;
        });

        alert.setPositiveButton(R.string.b80, (dialog12, which) -> {
            AutoUpdate.promptUpdate(context, UpdateDialogController.this);
            dialog12.dismiss();
            AutoTracker.track(new AutoTrackerItem.Builder().setCol("newupdate").setBtn("positiveButton").buildClick());
            AppClickTracker.onDialogClick(dialog12, which);
        });

        alert.setNegativeButton(required ? R.string.cl6 : R.string.cz5, (dialog1, which) -> {
            if (required) {
                exitApp();
            } else {
                long l = 1000 * 60 * 60 * 24;
                l += System.currentTimeMillis();
                QDConfig.getInstance().SetSetting("SettingUpdateVersionNotifyTime",
                        String.valueOf(l));
                dialog1.dismiss();
            }
            AutoTracker.track(new AutoTrackerItem.Builder().setCol("newupdate").setBtn("negativeButton").buildClick());
            AppClickTracker.onDialogClick(dialog1, which);
        });

        alert.setOnDismissListener(dialog1 -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });

        alert.setMessage(msg);

        alert.setCanceledOnTouchOutside(false);

        alert.showCenter();
        alert.hideCancelImage();

        AutoTracker.track(new AutoTrackerItem.Builder().setCol("newupdate").buildCol());

        return alert;
    }

    /**
     * Every required-update refusal path ends here.
     */
    private void exitApp() {
        TextMeasureUtil.exitApp();
    }

    /**
     * Fills the app name from ActivityHelper into the title format; the same title is also used as
     * the ticker text.
     */
    private String getNotificationTitle(Context context) {
        return String.format(context.getString(R.string.b0l), ActivityHelper.getAppName(context));
    }

    public void clear() {
    }

    /**
     * Public and optional; closeDialog calls its update method before it checks whether the dialog
     * is showing.
     */
    public DialogCloseListener dialogCloseListener;

    public void setDialogCloseListener(DialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }

    /**
     * Callback fired by closeDialog each time it is called.
     */
    public interface DialogCloseListener {
        void update();
    }

}
