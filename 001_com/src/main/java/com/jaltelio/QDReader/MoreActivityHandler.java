/*
 * Handler for MoreActivity that turns messages into toasts. what 1 shows the image-clear
 * confirmation. what 658 shows the message object's text. Any other code is ignored.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.ui.activity.MoreActivity;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class MoreActivityHandler extends Handler {

    final MoreActivity activity;

    MoreActivityHandler(MoreActivity activity) {
        this.activity = activity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes are compared as plain integers, so senders must use 1 or 658 for anything
        // to show.
        switch (msg.what) {
            case 1:// 删除图片成功,提示
                QDToast.Show(activity, activity.getString(R.string.readtext_noimage_clear_finish), true,DensityUtil.getToastOffset(activity));
                break;
            case 658:
                // A 658 message with a null obj shows nothing; any other obj is shown through
                // toString().
                if (msg.obj != null)
                    QDToast.Show(activity, msg.obj.toString(), 0, DensityUtil.getToastOffset(activity));
                break;
        }
    };
}
