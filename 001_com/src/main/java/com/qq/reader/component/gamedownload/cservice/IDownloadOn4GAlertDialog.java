package com.qq.reader.component.gamedownload.cservice;

import android.app.Activity;

/**
 * Asks the user whether a game may download over mobile data; onContinue runs when they agree.
 */
public interface IDownloadOn4GAlertDialog {

    void showOn4G(Activity activity, Runnable onContinue);
}
