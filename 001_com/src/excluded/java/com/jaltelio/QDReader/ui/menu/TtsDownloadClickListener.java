/*
 * Toggles the TTS voice-package download from the download button. The first click lazily creates
 * the progress callback and the data source and links them. After that, each click either cancels
 * a running download or starts a new one.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.data.TaskExecutor;
import com.jaltelio.QDReader.imagecache.DataSource;

final class TtsDownloadClickListener implements View.OnClickListener {
    final com.jaltelio.QDReader.ui.menu.ReaderTTSDownloadMenu menu;

    TtsDownloadClickListener(ReaderTTSDownloadMenu menu) {
        this.menu = menu;
    }

    public final void onClick(View view) {

        // Created once and stored on the menu, so later clicks reuse the same callback.
        if (ReaderTTSDownloadMenu.getTtsController(this.menu) == null) {
            ReaderTTSDownloadMenu.setTtsController(this.menu, new TtsDownloadCallback(this));
        }

        // The listener is attached only when the data source is created, so the callback must
        // already exist; that is why the check above comes first.
        if (ReaderTTSDownloadMenu.getDataSource(this.menu) == null) {
            ReaderTTSDownloadMenu.setDataSource(this.menu, DataSource.create(ReaderTTSDownloadMenu.getActivity(this.menu)));
            ReaderTTSDownloadMenu.getDataSource(this.menu)
                    .setDownloadListener(ReaderTTSDownloadMenu.getTtsController(this.menu));
        }

        if (ReaderTTSDownloadMenu.getDataSource(this.menu).isDownloading()) {
            ReaderTTSDownloadMenu.getDataSource(this.menu).cancelDownload();
            ReaderTTSDownloadMenu.getDownloadButton(this.menu)
                    .setText(ReaderTTSDownloadMenu.getString(this.menu, R.string.yuyinbao_xiazai_zhongzhi));


        } else {
            // Shows the cancel hint at 0% at once, before the background task reports any
            // progress.
            ReaderTTSDownloadMenu.getDownloadButton(this.menu).setText(String
                    .format(ReaderTTSDownloadMenu.getString(this.menu, R.string.yuyinbao_progress_dianji_quxiao), new Object[]{
                            "0%"}));

            TaskExecutor.post(new TtsDownloadProgressRunnable(this), 1);
        }

    }
}
