/*
 * Shows the popup window of the menu reached through its QDReaderMenuHost, so a caller can defer
 * that show by queueing this runnable.
 */
package com.jaltelio.QDReader.ui.menu;

final class QDReaderMenuPostRunnable
        implements Runnable {
    final QDReaderMenuHost owner;

    QDReaderMenuPostRunnable(QDReaderMenuHost readerMenuHost) {
        this.owner = readerMenuHost;
    }

    public final void run() {
        QDReaderMenu.getPopupWin(this.owner.menu).show();
    }
}
