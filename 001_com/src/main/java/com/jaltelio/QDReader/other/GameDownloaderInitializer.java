package com.jaltelio.QDReader.other;

import android.app.Application;

import com.jaltelio.QDReader.core.util.Logger;
import com.qq.reader.component.download.sdk.QRDownloadPluginManager;
import com.qq.reader.component.gamedownload.cservice.QRDownloadBusinessPlugin4Game;
import com.qq.reader.component.gamedownload.cservice.SimpleGameDownloadHelper;

/**
 * Starts the game download component once the user has agreed to the privacy terms: the base
 * download manager gets the application, the game plugin gets the app's notification settings
 * (DownloadNotificationConfig) and is registered, and then the game download service starts
 * (SimpleGameDownloadHelper.startService checks each of these first).
 */
public class GameDownloaderInitializer {

    public static void init(Application application) {
        try {
            QRDownloadPluginManager manager = QRDownloadPluginManager.getInstance();
            manager.init(application);
            QRDownloadBusinessPlugin4Game plugin = QRDownloadBusinessPlugin4Game.getInstance();
            // Default download folder, log, 4G dialog and no install listener; init registers the
            // plugin with the manager under TaskModuleTypeGame.
            plugin.init(new DownloadNotificationConfig(application), null, null, null, null);
            SimpleGameDownloadHelper.startService();
        } catch (Exception e) {
            // A download component that fails to start leaves the rest of the app running.
            Logger.exception(e);
        }
    }
}
