package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BrowserRefreshListener implements android.support.v4.widget.bd {
    final BrowserActivity browserActivity;

    BrowserRefreshListener(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void i_() {
        this.browserActivity.webView.reload();
    }
}
