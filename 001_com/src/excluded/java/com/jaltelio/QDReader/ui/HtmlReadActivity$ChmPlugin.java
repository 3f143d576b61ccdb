/*
 * JavaScript bridge that HtmlReadActivity registers under the name "ChmPlugin", so scripts in the
 * reading WebView can call back into the activity. AddBookMark and SavePosition pass scroll
 * offsets to the bookmark and progress writers, and showHTML shows a string in a dialog.
 */
package com.jaltelio.QDReader.ui;

import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.ui.widget.ConfirmDialog;
import com.jaltelio.QDReader.webview.VersionJsInterface;

class HtmlReadActivity$ChmPlugin extends VersionJsInterface
{

    final HtmlReadActivity activity;

    @JavascriptInterface
    public void AddBookMark(int i, int j)
    {
        // Only the second offset is used as the bookmark position. addBookmark's script passes
        // scrollTop there, and the horizontal offset i is dropped.
        activity.getString2(j);
    }

    @JavascriptInterface
    public void SavePosition(int i, int j)
    {
        activity.saveReadingProgress(i, j);
    }

    @JavascriptInterface
    public void showHTML(String s)
    {
        // Bridge calls arrive on a background thread; the dialog is shown on the main thread.
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing())
            {
                (new ConfirmDialog(activity)).setTitle("HTML").setMessage(s).setPositiveButton(android.R.string.ok, null).create().show();
            }
        });
    }

    HtmlReadActivity$ChmPlugin(HtmlReadActivity activity)
    {
        super();
        this.activity = activity;
    }
}
