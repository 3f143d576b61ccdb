/*
 * Mirrors WebView page events into BrowserActivity's UI. Load progress drives the progress bar and
 * its visibility. Each received title is shortened for the title view and appended to the
 * activity's titles list.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity browserActivity;

    BrowserChromeClient(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        this.browserActivity.progressBar.setProgress(i);
        // Progress of 100 or more hides the bar (8 is View.GONE) and anything lower shows it (0 is
        // VISIBLE), so the bar reappears once a new load reports progress.
        if (i >= 100) {
            this.browserActivity.progressBar.setVisibility(8);
        } else {
            this.browserActivity.progressBar.setVisibility(0);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        if (str != null) {
            // Shortening happens in two steps: a 30-character title is first cut to its first 15
            // characters, and that result then goes through StringUtil.truncate with 10 and true.
            String shortTitle = str.length() > 15 ? str.substring(0, 15) : str;
            this.browserActivity.titleView.setText(StringUtil.truncate(shortTitle, 10, true));
        }
        // A null title skips the title view but is still added to titles, so the list gets one
        // entry per callback.
        this.browserActivity.titles.add(str);
        super.onReceivedTitle(webView, str);
    }
}
