/*
 * Receives TTS voice-package download events and mirrors them on the download menu's button.
 * Cancel sets a stopped label, progress sets a percentage label, and success sets a done label and
 * tears down related TTS state and dialogs. The menu's stored label holds the last progress string
 * shown.
 */
package com.jaltelio.QDReader.ui.menu;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.imagecache.DownloadListener;
import com.jaltelio.QDReader.ui.v3.MoreActivity;

final class TtsDownloadCallback implements DownloadListener {
    final TtsDownloadClickListener owner;

    TtsDownloadCallback(TtsDownloadClickListener owner) {
        this.owner = owner;
    }

    public final void onCancel() {
        Logger.log("下载取消");

        ReaderTTSDownloadMenu.getDownloadButton(this.owner.menu)
                .setText(ReaderTTSDownloadMenu.getString(this.owner.menu, R.string.yuyinbao_xiazai_zhongzhi));
    }

    public final void onProgress(String progress) {

        // A repeated progress string is ignored, so the button text changes only when the string
        // changes.
        if (progress.equals(ReaderTTSDownloadMenu.getLabel(this.owner.menu))) {
            return;
        }

        ReaderTTSDownloadMenu.setLabel(this.owner.menu, progress);
        // Exactly "100%" switches to the finished label; any other string, such as "42%", is
        // formatted into the cancel-hint text.
        if (ReaderTTSDownloadMenu.getLabel(this.owner.menu).equals("100%")) {
            ReaderTTSDownloadMenu.getDownloadButton(this.owner.menu)
                    .setText(ReaderTTSDownloadMenu.getString(this.owner.menu, R.string.yuyinbao_xiazai_wancheng));
        } else {
            ReaderTTSDownloadMenu.getDownloadButton(this.owner.menu).setText(String
                    .format(ReaderTTSDownloadMenu.getString(this.owner.menu, R.string.yuyinbao_progress_dianji_quxiao),
                            new Object[]{ReaderTTSDownloadMenu.getLabel(this.owner.menu)}));
        }

    }

    public final void onSuccess() {
        Logger.log("下载完成,回调---");

        ReaderTTSDownloadMenu.getDownloadButton(this.owner.menu)
                .setText(ReaderTTSDownloadMenu.getString(this.owner.menu, R.string.yuyinbao_xiazai_wancheng));

        // When a callback is set, its controller is stopped, its dialog is dismissed if present,
        // and then the callback is reset, in that order.
        if (ReaderTTSDownloadMenu.getCallback(this.owner.menu) != null) {
            ReaderTTSDownloadMenu.getCallback(this.owner.menu).getController().stop();
            if (ReaderTTSDownloadMenu.getCallback(this.owner.menu).getController().dialog != null) {
                ReaderTTSDownloadMenu.getCallback(this.owner.menu).getController().dialog.dismiss();
            }

            ReaderTTSDownloadMenu.getCallback(this.owner.menu).reset();
        }


        // Only when the menu's activity is a MoreActivity, its updateVersionText dialog is also
        // dismissed, after both links are null-checked.
        if ((ReaderTTSDownloadMenu.getActivity(this.owner.menu) instanceof MoreActivity)) {

            if ((((MoreActivity) ReaderTTSDownloadMenu.getActivity(this.owner.menu)).updateVersionText != null)
                    && (((MoreActivity) ReaderTTSDownloadMenu.getActivity(this.owner.menu)).updateVersionText.dialog != null)) {
                ((MoreActivity) ReaderTTSDownloadMenu.getActivity(this.owner.menu)).updateVersionText.dialog.dismiss();
            }
        }
    }
}
