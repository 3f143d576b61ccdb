/*
 * Handles every click on the debug settings screen by view id, acting on DebugSettingFragment's
 * views, paths and static flags. Each URL button opens a list dialog over one of the fragment's
 * URL arrays and hands the tap to a matching dialog listener. The other ids do these jobs: toggle
 * stat tracking, turn on StrictMode, cycle the ad-mode label, copy and share the database folder,
 * delete login files and open the uninstall screen, start a cloud config fetch, save the
 * recyceview speed settings, or flip the login SDK mode. Several branches relabel through the
 * fragment's refresh methods, so the fragment's views must already exist.
 */
package com.jaltelio.QDReader.debug;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.config.PathConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.io.File;

/**
 * Holds only the fragment reference; all state it changes lives in the fragment, its static
 * fields, Urls or StatTracker.
 */
class DebugClickListener implements View.OnClickListener {

    final DebugSettingFragment debugFragment;

    /**
     * Built by the fragment's field initializer, so the fragment passed here is still under
     * construction; the constructor only stores it.
     */
    DebugClickListener(DebugSettingFragment fragment) {
        debugFragment = fragment;
        // Prints AntiLazyLoad.class only when NotDoVerifyClasses.DO_VERIFY_CLASSES is true.
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Ids are tested one after another. Those before debug_setting_share_db use separate ifs, and
     * from there the rest form one else-if chain.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        if (view.getId() == R.id.normal_button) {
            // The typed text is stored as the API base without checks. Each URL change assigns the
            // base, calls Urls.refreshUrls(true), then refreshes the labels.
            Urls.apiBaseUrl = debugFragment.normalEditText.getText().toString();
            Urls.refreshUrls(true);
            debugFragment.refreshButtonTexts();
        }
        // Flips StatTracker.trackEvent for the whole process; refreshButtonTexts then swaps the
        // stats button label to match.
        if (view.getId() == R.id.cmfutracker) {
            StatTracker.trackEvent = !StatTracker.trackEvent;
            debugFragment.refreshButtonTexts();
        }
        // Each URL button shows its array as a list; the dialog listener gets the tapped index and
        // writes that entry into one Urls or StatTracker field.
        if (view.getId() == R.id.url_normal) {
            String[] six = debugFragment.normalUrls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new NormalUrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.url_pay) {
            String[] six = debugFragment.payUrls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new PayUrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.url_login) {
            String[] six = debugFragment.loginUrls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new LoginUrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.url_m) {
            String[] six = debugFragment.mUrls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new MUrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.url_log) {
            String[] six = debugFragment.logUrls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new LogUrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.url_Druid) {
            String[] six = debugFragment.druidUrls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new DruidUrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.url_H5) {
            String[] six = debugFragment.h5Urls;
            new AlertDialog.Builder(this.debugFragment.getActivity()).setItems(six, new H5UrlDialogListener(this, six)).show();
        }
        if (view.getId() == R.id.debug_setting_strict_mode) {
            // StrictMode needs API level 9; on older devices this returns from onClick before any
            // later check.
            if (Build.VERSION.SDK_INT < 9) {
                return;
            }
            // The thread policy applies to the calling thread and only logs disk reads, disk
            // writes and network use.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
            // penaltyDeath kills the process on a leaked SQLite object, so any such leak after
            // this click ends the app.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
            QDToast.Show(this.debugFragment.getActivity(), "StrictMode已打开", 0);
        }
        if (view.getId() == R.id.debug_setting_ad_mode) {
            try {
                // Cycles 0, 1, 2, 3 and back to 0, showing adModeNames at the new index; for
                // example, index 3 becomes 0 and the button shows the first name. A value outside
                // 0 to 3 is left as is.
                if(DebugSettingFragment.adModeIndex == 0) {
                    DebugSettingFragment.adModeIndex = 1;
                    this.debugFragment.adModeButton.setText(this.debugFragment.adModeNames[DebugSettingFragment.adModeIndex]);
                } else {
                    if(DebugSettingFragment.adModeIndex == 1) {
                        DebugSettingFragment.adModeIndex = 2;
                        this.debugFragment.adModeButton.setText(this.debugFragment.adModeNames[DebugSettingFragment.adModeIndex]);
                    } else {
                        if(DebugSettingFragment.adModeIndex == 2) {
                            DebugSettingFragment.adModeIndex = 3;
                            this.debugFragment.adModeButton.setText(this.debugFragment.adModeNames[DebugSettingFragment.adModeIndex]);
                        } else {
                            if(DebugSettingFragment.adModeIndex == 3) {
                                DebugSettingFragment.adModeIndex = 0;
                                this.debugFragment.adModeButton.setText(this.debugFragment.adModeNames[DebugSettingFragment.adModeIndex]);
                            }
                        }
                    }
                }
            } catch(Exception e) {
                QDLog.exception(e);
            }
        }
        if (view.getId() == R.id.debug_setting_share_db) {
            try {
                // Copies the whole database directory into temp/QDReader on external storage,
                // passing true as the third argument of FileUtil.copyRecursively.
                File databaseDir = new File(PathConfig.getDatabaseDir());
                File shareDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/temp/QDReader");
                FileUtil.copyRecursively(databaseDir, shareDir, true);
                // The share chooser opens only if the target folder exists after the copy; the
                // stream extra is a file URI for that folder, and the type is text/plain.
                if (shareDir.exists()) {
                    Intent resultIntent = new Intent("android.intent.action.SEND");
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri file_name_e = Uri.fromFile(shareDir);
                    resultIntent.putExtra("android.intent.extra.STREAM", file_name_e);
                    resultIntent.putExtra("android.intent.extra.TEXT", "分享QDReader文件");
                    resultIntent.putExtra("android.intent.extra.SUBJECT", "分享QDReader文件");
                    resultIntent.setType("text/plain");
                    this.debugFragment.startActivity(Intent.createChooser(resultIntent, "分享QDReader文件"));
                }
            } catch (Exception e) {
                QDLog.exception(e);
            }
        } else if (view.getId() == R.id.debug_setting_del) {
            this.debugFragment.deleteLoginFile(this.debugFragment.loginDbPath);
            this.debugFragment.deleteLoginFile(this.debugFragment.loginJournalPath);
            File debugDir = new File(this.debugFragment.qdReaderDirPath);
            if (debugDir.exists()) {
                DebugSettingFragment.deleteRecursively(debugDir);
            } else {
                DebugSettingFragment.debugDirDeleted = true;
            }
            // The success toast needs all three flags true; they are static, so a flag set by an
            // earlier click stays set.
            if (DebugSettingFragment.loginDbDeleted && DebugSettingFragment.loginJournalDeleted && DebugSettingFragment.debugDirDeleted) {
                Toast.makeText(this.debugFragment.getActivity(), "文件已删除完毕！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.debugFragment.getActivity(), "文件未删除！", Toast.LENGTH_LONG).show();
            }
            // Opens the system uninstall screen for the package whatever the toast reported.
            Intent uninstallAppIntent = new Intent("android.intent.action.DELETE", Uri.parse("package:com.jaltelio.QDReader"));
            this.debugFragment.startActivity(uninstallAppIntent);
        } else if (view.getId() == R.id.clould) {
            // The result arrives later through CloudConfigCallback.
            this.debugFragment.fetchCloudConfig();
        } else if (view.getId() == R.id.recyceview_speed_submit) {
            if (this.debugFragment.scrollSpeedEditText.getText() != null) {
                String scrollSpeedStr = this.debugFragment.scrollSpeedEditText.getText().toString();
                // A value is saved only if it is non-empty, differs from the string loaded in
                // onCreateView and parses to a float in (0, 1]. For example, "0.5" is stored,
                // "1.5" and "0" are rejected, and "abc" becomes NaN, which fails both comparisons.
                if ((scrollSpeedStr != null && scrollSpeedStr.length() > 0) && !this.debugFragment.speedScrollValue.equals(scrollSpeedStr)) {
                    float inputScrollValue;
                    try {
                        inputScrollValue = Float.parseFloat(scrollSpeedStr);
                    } catch (NumberFormatException e) {
                        inputScrollValue = Float.NaN;
                    }
                    QDLog.d("recyceview_speed_scroll: [ " + inputScrollValue + " ] ");
                    if (inputScrollValue > 0 && inputScrollValue <= 1) {
                        // The typed text, not the parsed float, is stored, so "0.50" is saved as
                        // typed.
                        boolean inputResult = QDConfig.getInstance().SetSetting("recyceview_speed_scroll", scrollSpeedStr);
                        QDLog.d("recyceview_speed_scroll insert : [ " + inputScrollValue + " ] " + inputResult);
                        if (inputResult) {
                            // 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(this.debugFragment.getActivity(), "滑动速度设置成功，请重启app！", 0).show();
                        }
                    }
                }
            }
            // The start speed goes through the same checks on its own, so one submit can store
            // both values, one of them, or neither.
            if (this.debugFragment.startSpeedEditText.getText() != null) {
                String startSpeedValue = this.debugFragment.startSpeedEditText.getText().toString();
                if ((startSpeedValue != null && startSpeedValue.length() > 0) && !this.debugFragment.speedStartValue.equals(startSpeedValue)) {
                    float inputStartValue;
                    try {
                        inputStartValue = Float.parseFloat(startSpeedValue);
                    } catch (NumberFormatException e) {
                        inputStartValue = Float.NaN;
                    }
                    QDLog.d("recyceview_speed_start: [ " + inputStartValue + " ] ");
                    if (inputStartValue > 0 && inputStartValue <= 1) {
                        boolean inputResult = QDConfig.getInstance().SetSetting("recyceview_speed_start", startSpeedValue);
                        QDLog.d("recyceview_speed_start insert : [ " + inputStartValue + " ] " + inputResult);
                        if (inputResult) {
                            Toast.makeText(this.debugFragment.getActivity(), "抛掷速度设置成功，请重启app！", 0).show();
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.login_sdk_switch) {
            // The flag lives on this fragment instance and is passed to DebugActivity before the
            // label refresh.
            debugFragment.loginSdkDebug = !debugFragment.loginSdkDebug;
            debugFragment.debugActivity.setLoginSdkDebug(debugFragment.loginSdkDebug);
            debugFragment.refreshSdkButtonText();
        }
    }
}
