/*
 * Receives chapter-load results on the thread that built ComicDirectoryView2 and updates that
 * view. Message 1 with non-zero arg1 shows the network error, while arg1 zero attaches the
 * directory menu, shows the list, starts or cancels downloads and refreshes the adapter. Message 2
 * only refreshes the adapter.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.comic.ui.ComicManagerActivity;

final class DirectoryHandler2 extends Handler {
    final ComicDirectoryView2 view;

    DirectoryHandler2(ComicDirectoryView2 comicDirectoryView2) {
        this.view = comicDirectoryView2;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.arg1 != 0) {
                    ComicDirectoryView2.showNetworkErrorOf(this.view);
                    break;
                } else {
                    // Clearing the container first matters because addView throws if dirMenu still
                    // has a parent from an earlier result.
                    this.view.menuContainer.removeAllViews();
                    this.view.menuContainer.addView(this.view.dirMenu);
                    ComicDirectoryView2.showList(this.view);
                    if (this.view.activity instanceof ComicManagerActivity) {
                        ((ComicManagerActivity) this.view.activity).orderTab.setVisibility(0);
                        // A "desc" tag starts the download, an empty tag cancels it, and any other
                        // tag does neither; hosts other than ComicManagerActivity always start it.
                        if (!((ComicManagerActivity) this.view.activity).orderTab.getTag().toString().equalsIgnoreCase("desc")) {
                            if (((ComicManagerActivity) this.view.activity).orderTab.getTag().toString().equalsIgnoreCase("")) {
                                this.view.cancelDownload();
                            }
                        } else {
                            this.view.startDownload();
                        }
                    } else {
                        this.view.startDownload();
                    }
                    this.view.updateAdapter();
                    break;
                }
            case 2:
                this.view.updateAdapter();
                break;
        }
    }
}
