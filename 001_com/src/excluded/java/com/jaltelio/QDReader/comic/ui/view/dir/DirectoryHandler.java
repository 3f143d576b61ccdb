/*
 * Runs UI updates for ComicDirectoryView on the looper thread it was created on, choosing the
 * action by message.what. Code 0 switches the panel layout, code 1 swaps in the menu view or
 * updates the layout, code 2 refreshes the view, and any other code is ignored. For codes 0 and 1,
 * arg1 carries the requested mode.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.os.Handler;
import android.os.Message;

final class DirectoryHandler extends Handler {

    final ComicDirectoryView owner;

    DirectoryHandler(ComicDirectoryView comicdirectoryview) {
        super();
        owner = comicdirectoryview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 0:
                // Sending the current state again does nothing. currentState is written only after
                // the layout has changed.
                if (message.arg1 == owner.currentState) {
                    break;
                }
                // arg1 0 hides both side panels and gives the content panel weight 1 at
                // match-parent height. Any other value shows the panels and sets weight 23 on the
                // content panel and 13 on the right panel.
                if (message.arg1 == 0) {
                    owner.leftPanel.setVisibility(8);
                    owner.rightPanel.setVisibility(8);
                    owner.contentPanel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 1.0F));
                } else {
                    owner.leftPanel.setVisibility(0);
                    owner.rightPanel.setVisibility(0);
                    owner.contentPanel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 23F));
                    owner.rightPanel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0, -1, 13F));
                }
                owner.invalidate();
                owner.currentState = message.arg1;
                break;

            case 1:
                if (message.arg1 == 0) {
                    owner.container.removeAllViews();
                    owner.container.addView(owner.menuView);
                    ComicDirectoryView.setupMenu(owner);
                    owner.directoryView.downloadLayout.setVisibility(0);
                    // The tag text, compared ignoring case, picks descending or ascending order.
                    // Any other tag leaves the sorter as it is before refreshView runs.
                    if (owner.directoryView.downloadLayout.getTag().toString().equalsIgnoreCase("desc")) {
                        owner.sorter.sortDescending();
                    } else if (owner.directoryView.downloadLayout.getTag().toString().equalsIgnoreCase("asc")) {
                        owner.sorter.sortAscending();
                    }
                    owner.refreshView();
                } else {
                    // A non-zero arg1 skips the menu swap and only calls updateLayout.
                    ComicDirectoryView.updateLayout(owner);
                }
                break;

            case 2:
                owner.refreshView();
                break;
        }
    }
}
