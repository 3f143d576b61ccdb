/*
 * Hands every download started by the browser's web view to another app. The URL is wrapped in a
 * browsable VIEW intent and launched from BrowserActivity. The user agent, content disposition,
 * MIME type and length are not used.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.BrowserActivity;

import android.content.Intent;
import android.net.Uri;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.tencent.smtt.sdk.DownloadListener;

class BrowserDownloadListener implements DownloadListener {
    final BrowserActivity browserActivity;

    BrowserDownloadListener(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri parse = Uri.parse(url);
            // Component and selector are cleared before launch. An exception, such as no app
            // accepting the URL, is logged and the download goes nowhere.
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            this.browserActivity.startActivity(intent);
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }
}
