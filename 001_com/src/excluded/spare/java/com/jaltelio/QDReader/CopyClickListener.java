/*
 * Handles the network-check report button: it first calls shareReport, then copies the result
 * view's text to the system clipboard and shows a short toast confirming the copy.
 */
package com.jaltelio.QDReader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class CopyClickListener implements View.OnClickListener {
    final CheckNetworkActivity activity;

    CopyClickListener(CheckNetworkActivity activity) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
    }



    public void onClick(View view)
    {
        // Any exception from sharing, the clipboard service or the toast is logged and swallowed,
        // so a failure in shareReport also skips the copy and the toast.
        try
        {
            this.activity.shareReport();
            // API 11 and above use android.content.ClipboardManager with plain-text ClipData;
            // older releases fall back to android.text.ClipboardManager.setText.
            if (Build.VERSION.SDK_INT >= 11)
            {
                ((ClipboardManager)this.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, this.activity.resultView.getText()));
            }
            else
            {
                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager)this.activity.getSystemService("clipboard");
                clipboardManager.setText(this.activity.resultView.getText());
            }
            QDToast.Show(this.activity, this.activity.getString(R.string.fuzhidaojianqieban), 0, DensityUtil.getToastOffset(this.activity));
        }
        catch (Exception e)
        {
            QDLog.exception(e);
        }
    }
}
