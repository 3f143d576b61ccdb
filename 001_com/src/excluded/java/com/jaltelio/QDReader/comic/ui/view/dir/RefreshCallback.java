/*
 * When the action is done, it reloads the directory view through the click listener's adapter.
 * ChapterClickListener installs it before requesting login.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import com.jaltelio.QDReader.ui.ActionCallback;

final class RefreshCallback implements ActionCallback {

    final ChapterClickListener listener;

    RefreshCallback(ChapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDone() {
        listener.owner.directoryView.refresh();
    }
}
