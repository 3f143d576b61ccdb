package com.qq.reader.component.gamedownload.listener;

import android.content.Intent;

/**
 * The host opens the "install unknown apps" settings screen (intent) for a result and runs
 * onResult when the user comes back.
 */
public interface ApkInstallListener {

    void requestPermissionForResult(Intent intent, Runnable onResult);
}
