package com.jaltelio.QDReader.readerengine.view;

import android.content.Context;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.event.TTSNotificationEvent;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.controller.TTSController;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;

/**
 * Asked when the network turns to mobile data while the book is read aloud: reading is held
 * (TTSController.setNetPaused(true)) until the user goes on, which lets reading continue, or
 * stops it.
 */
public class TTSNetChangeDialog {
    private final Context context;
    private final TTSController ttsController;
    private final long bookId;
    private QDUICommonTipDialog dialog;

    public TTSNetChangeDialog(Context context, TTSController ttsController, long bookId) {
        this.context = context;
        this.ttsController = ttsController;
        this.bookId = bookId;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showAtCenter() {
        if (dialog == null) {
            dialog = new QDUICommonTipDialog.Builder(context)
                    .setTitle(context.getString(R.string.mobile_net))
                    .setSubtitle(context.getString(R.string.live_dialog_wifi_msg))
                    .setButtonType(1)
                    .setLeftText(context.getString(R.string.quxiao))
                    .setRightText(context.getString(R.string.queding))
                    .setLeftListener((QDUICommonTipDialog.LeftClickListener) (d, which) -> {
                        d.dismiss();
                        Logger.i("TTSNetChangeDialog", "read-aloud stopped on mobile data, book " + bookId);
                        ttsController.stop(true);
                    })
                    .setRightListener((QDUICommonTipDialog.RightClickListener) (d, which) -> {
                        d.dismiss();
                        ttsController.setNetPaused(false);
                        // the reader marks the notification as playing again
                        EventBus.getInstance().post(new TTSNotificationEvent(102));
                    })
                    .build();
        }
        dialog.show();
    }
}
