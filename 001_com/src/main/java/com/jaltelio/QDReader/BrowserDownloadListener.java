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
    public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        try {
            Uri parse = Uri.parse(str);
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
