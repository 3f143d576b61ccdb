/*
 * Drives the reading-progress seek bar: while the thumb moves it previews the target page as
 * "page/total", and on release it jumps the reader there, records the page and hides the host.
 * Page totals come from the chapter cache for the host activity's comic.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.util.Log;
import android.widget.SeekBar;

import com.jaltelio.QDReader.comic.cache.ComicChapterCache;

import java.text.DecimalFormat;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ComicPopupHost host;

    ProgressSeekListener(ComicPopupHost host) {
        this.host = host;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is read as a 0 to 100 percentage; e.g. progress 50 with 31 pages gives
        // round(15.5) = 16, shown as "16/31".
        float percent = progress * 0.01f;
        DecimalFormat df = new DecimalFormat("#0.0");
        int totalPages = ComicChapterCache.getInstance().forComic(host.activity.comicId).getTotalPages();
        int currentIndex = Math.round((totalPages * percent));
        Log.i("onChange", percent + "_" + totalPages + "_" + currentIndex);
        ComicPopupHost.getProgressText(host).setText(currentIndex + "/" + totalPages);

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
            
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        float percent = seekBar.getProgress() * 0.01f;
        Log.i("onStop", "" + percent);

        int totalPages = ComicChapterCache.getInstance().forComic(host.activity.comicId).getTotalPages();
        // Same mapping as the preview, so the page shown while dragging is the page opened here.
        int currentIndex = Math.round((totalPages * percent));

        Log.i("gotopercent", percent + "_" + totalPages + "_" + currentIndex + "_" + Math.round(percent * 100));
        host.activity.reader.gotoPage(currentIndex);
        // Stored one below the index passed to gotoPage, so releasing at progress 0 leaves
        // currentPage at -1.
        host.activity.currentPage = currentIndex - 1;

        // Writes back the progress the bar already holds, rounded from the same percentage.
        ComicPopupHost.getProgressBar(host).setProgress(Math.round(percent * 100));
        host.hide();
    }

}
