package com.jaltelio.QDReader.notify;

import android.content.Context;

import com.jaltelio.QDReader.component.app.AutoUpdate;
import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.other.UpdateDialogController;

/**
 * The app-update notice (show type 1, SHOW_NOTICE_APK_UPDATE): it fetches the version info and
 * downloads the newer APK in the background, and the service's UpdateDialogController then posts
 * the install notification (onDownloadComplete / onInstallPrompt).
 */
public class DialogNoticeTask extends BaseMessageNotification {
    private UpdateDialogController dialogController;

    public DialogNoticeTask(Context context, Message message) {
        super(context, message);
    }

    public void setDialogController(UpdateDialogController dialogController) {
        this.dialogController = dialogController;
    }

    @Override
    public void showNotification() {
        super.showNotification();
        if (message == null || dialogController == null) {
            return;
        }
        AutoUpdate.downloadUpdateSilently(context, dialogController);
    }
}
