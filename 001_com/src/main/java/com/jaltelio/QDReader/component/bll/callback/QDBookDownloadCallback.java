/*
 * Base broadcast receiver that turns book download broadcasts into typed callbacks. A subclass
 * implements the abstract handlers and calls register with a Context before broadcasts can arrive,
 * then unregister when done. onReceive reads the book id and a numeric state from the extras and
 * calls the matching handler.
 */
package com.jaltelio.QDReader.component.bll.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltelio.QDReader.core.util.Logger;

public abstract class QDBookDownloadCallback extends BroadcastReceiver {
    protected abstract void onDownloadFinished(long qdbookid);

    protected abstract void onDownloadProgress(long qdbookid, int progress);

    protected abstract void onDownloadCancelled(long qdbookid);

    protected abstract void onDownloadError(long qdbookid, int errorType, String msg);

    protected abstract void onChapterUpdated(long qdbookid, int updateChapterReturn);

    public void register(Context context) {
        try {
            IntentFilter itf = new IntentFilter();
            itf.addAction("com.jaltelio.QDReader.components.ACTION_DOWNLOAD_MANAGER");
            // Registration failures are logged and swallowed, so the caller gets no sign that the
            // receiver is not listening.
            context.registerReceiver(this, itf);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void unregister(Context context) {
        try {
            // Android throws if this receiver was never registered or was already unregistered;
            // that exception is logged rather than propagated.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.jaltelio.QDReader.components.ACTION_DOWNLOAD_MANAGER".equals(intent.getAction())) {
            return;
        }
        // A missing book id reads as -1 and a missing state as 0; state 0, or any state other than
        // 2 to 6, matches no case and no handler is called.
        long bid = intent.getLongExtra("qdbookid", -1);
        int stat = intent.getIntExtra("state", 0);
        switch (stat) {
            case 2:
                onDownloadFinished(bid);
                break;

            case 4:
                onDownloadProgress(bid, intent.getIntExtra("progress", 0));
                break;

            case 5:
                onDownloadCancelled(bid);
                break;

            case 6:
                onDownloadError(bid, intent.getIntExtra("code", 0), intent.getStringExtra("msg"));
                break;

            case 3:
                onChapterUpdated(bid, intent.getIntExtra("updateChapterReturn", 0));
                break;
        }
    }
}
