/*
 * Runs HomeActivity's startup sequence. After refreshing config it uses toasts to warn about low
 * internal or SD-card space or an unmounted SD card. It then loads settings and config, starts the
 * loader, picks the first tab, handles the launch intent, starts DailyWorksService and begins the
 * settings upload. The activity's app and toaster are used without null checks, so both must be
 * set before this runs.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Environment;

import com.jaltelio.QDReader.util.DeviceManager;

final class StorageCheckTask implements Runnable {

    final HomeActivity activity;

    StorageCheckTask(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        this.activity.refreshConfig();
        DeviceManager deviceManager = this.activity.app.getDeviceManager();
        // Warn when less than 30 units of storage are available
        if (DeviceManager.getAvailableSize(this.activity.getFilesDir().getAbsolutePath()) < 30L) {
            this.activity.toaster.show(this.activity, "手机存储空间不足，清理后再使用", 1);
        }

        // Only mounted external storage is measured; any other state, such as no card, gets the
        // error toast instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (DeviceManager.getAvailableSize(deviceManager.getSdCardPath()) < 30L) {
                this.activity.toaster.show(this.activity, "SD卡空间不足，清理后再使用", 1);
            }
        } else {
            this.activity.toaster.show(this.activity, "SD卡状态异常，部分功能将无法使用", 1);
        }

        HomeActivity.checkSettingsUpload(activity);
        HomeActivity.loadMainConfig(activity);
        this.activity.initLoader();
        // A stored value that is not an integer makes parseInt throw here and stops the rest of
        // the startup sequence.
        int mainScreenSetting = Integer.parseInt(com.jaltelio.QDReader.database.SettingsStore.getString("SettingMainScreen", "-1"));
        if (this.activity.app.isFirstRun()) {
            com.jaltelio.QDReader.database.SettingsStore.putString("SettingMainScreen", "0");
            mainScreenSetting = 0;
        }

        // Both branches write "0", so the stored main-screen setting always ends up as 0, whatever
        // was read.
        if (mainScreenSetting == -1) {
            com.jaltelio.QDReader.database.SettingsStore.putString("SettingMainScreen", "0");
        } else {
            com.jaltelio.QDReader.database.SettingsStore.putString("SettingMainScreen", "0");
        }

        // The launch intent picks the tab; a missing MainScreen extra yields -1, which maps to tab
        // 0.
        int mainScreen = this.activity.getIntent().getIntExtra("MainScreen", -1);
        if (mainScreen == -1) {
            mainScreen = 0;
        }

        String hdSetting = com.jaltelio.QDReader.database.SettingsStore.getString("SettingHD", "0");
        // HD is on only when the stored value is "1", compared ignoring case; the default "0"
        // leaves it off.
        this.activity.app.hdEnabled = hdSetting.equalsIgnoreCase("1");
        this.activity.selectTab(mainScreen);
        HomeActivity.handleIntentData(this.activity, this.activity.getIntent());
        HomeActivity.handleDownloadAll(this.activity, this.activity.getIntent());
        Intent intent = new Intent();
        intent.setClass(this.activity, DailyWorksService.class);
        this.activity.startService(intent);
        HomeActivity.startSettingsUpload(activity);
    }
}
