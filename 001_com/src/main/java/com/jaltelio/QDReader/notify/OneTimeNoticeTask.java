package com.jaltelio.QDReader.notify;

import android.content.Context;

import com.jaltelio.QDReader.component.entity.msg.Message;
import com.jaltelio.QDReader.core.config.QDConfig;

/**
 * The discussion-area notice (show type 3): shown as a message notification at most once per
 * message, and taken away as soon as the message is read, from the message service's queries
 * (dismiss) or when the message list shows it (execute).
 */
public class OneTimeNoticeTask extends MessageNotification {

    public OneTimeNoticeTask(Context context, Message message) {
        super(context, message);
    }

    private String shownKey() {
        return "OneTimeNotice_" + message.MessageId;
    }

    @Override
    public void showNotification() {
        if (message == null || "1".equals(QDConfig.getInstance().GetSetting(shownKey(), "0"))) {
            return;
        }
        QDConfig.getInstance().SetSetting(shownKey(), "1");
        super.showNotification();
    }

    public void dismiss() {
        if (message != null) {
            cancelNotification();
        }
    }

    public void execute() {
        dismiss();
    }
}
