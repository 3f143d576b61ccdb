/*
 * Routes taps on BrowserActivity's buttons by view id: back, share, refresh, a view-source toggle
 * and a text button. It reads and writes the activity's sourceEnabled, viewMode, pendingResult and
 * webView fields directly. Each branch therefore depends on the mode the activity is in at the
 * time of the tap.
 */
package com.jaltelio.QDReader;

import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BrowserClickListener implements View.OnClickListener {
    final BrowserActivity browserActivity;

    BrowserClickListener(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            // Back first walks the web history; only when nothing is left does it clear
            // pendingResult, set result code 0 and finish the activity.
            if (this.browserActivity.canGoBack()) {
                this.browserActivity.goBack();
            } else {
                this.browserActivity.pendingResult = false;
                this.browserActivity.setResult(0);
                this.browserActivity.finish();
            }
        } else if (view.getId() == R.id.btn_share) {
            // Share acts only when sourceEnabled is set and viewMode is 2; in any other state the
            // tap is ignored.
            if (this.browserActivity.sourceEnabled && this.browserActivity.viewMode == 2) {
                this.browserActivity.share();
            }
        } else if (view.getId() == R.id.btn_refresh) {
            if (this.browserActivity.webView != null) {
                this.browserActivity.webView.reload();
            }
        } else if (view.getId() == R.id.btn_code_source) {
            // The source button has three cases. With sourceEnabled off it hides itself. In
            // viewMode 2 it relabels itself and calls access$500 with 1. Otherwise it runs a
            // javascript: URL that hands the page's html innerHTML, wrapped in head tags, to the
            // page's showSource bridge, then switches its label to the exit text.
            if (!this.browserActivity.sourceEnabled) {
                view.setVisibility(8);
            } else if (this.browserActivity.viewMode == 2) {
                this.browserActivity.sourceButton.setText(R.string.browser_see_code_source);
                BrowserActivity.access$500(this.browserActivity, 1);
            } else if (this.browserActivity.webView != null) {
                this.browserActivity.webView.loadUrl("javascript:window.QidianPlugin.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                this.browserActivity.sourceButton.setText(R.string.browser_exit_code_source);
            }
        } else if (view.getId() == R.id.btn_text) {
            // The text button calls CmfuTracker with an empty string and false, then loads
            // originalUrl only if it is non-empty and a web view exists.
            this.browserActivity.CmfuTracker("", false);
            if (!TextUtils.isEmpty(this.browserActivity.originalUrl) && this.browserActivity.webView != null) {
                this.browserActivity.webView.loadUrl(this.browserActivity.originalUrl);
            }
        }
    }
}
