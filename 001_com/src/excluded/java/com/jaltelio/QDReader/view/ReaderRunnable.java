/*
 * Runnable that reloads notes by calling loadNotes on the object held in the owner field of its
 * NoteSyncCallback.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ReaderRunnable implements Runnable {
    final NoteSyncCallback owner;

    ReaderRunnable(NoteSyncCallback param) {
        owner = param;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        owner.owner.loadNotes();
    }
}
