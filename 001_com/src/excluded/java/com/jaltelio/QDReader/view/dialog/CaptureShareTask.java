/*
 * Renders the share dialog's custom view to a PNG on a worker thread, then hands that image to the
 * share flow for one chosen target. If the image cannot be written, it shows a retry toast
 * instead.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.util.ViewScreenshotUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class CaptureShareTask implements Runnable {
    final ShareDialog shareDialog;
    final int shareTarget;

    CaptureShareTask(ShareDialog shareDialog, int shareTarget) {
        this.shareDialog = shareDialog;
        this.shareTarget = shareTarget;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        // The capture path is fixed when the dialog is built. A second tap in the same dialog
        // therefore finds the file and shares the earlier image without rendering it again.
        if (shareDialog.captureFile.exists()) {
            shareDialog.shareItem.ImageUrl = "sdcard://" + shareDialog.captureFile.getAbsolutePath();
            shareDialog.doShare(shareTarget);
        } else {
            if (ViewScreenshotUtil.saveViewAsPng(shareDialog.customView,
                    shareDialog.captureFile.getAbsolutePath())) {
                shareDialog.shareItem.ImageUrl = "sdcard://" + shareDialog.captureFile.getAbsolutePath();
                shareDialog.doShare(shareTarget);
            } else {
                // Nothing is shared on this branch. The toast sits 159 dp, converted to pixels for
                // this context, from its gravity edge.
                QDToast.Show(shareDialog.context,shareDialog.context.getString(R.string.capture_fail_please_retry), 0, DensityUtil.dip2px(shareDialog.context, 159.0F));
            }
        }
    }
}
