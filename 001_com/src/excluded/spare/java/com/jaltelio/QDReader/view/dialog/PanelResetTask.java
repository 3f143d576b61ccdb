/*
 * Reloads the unbought list with a false argument, then reapplies the discount, so the discount
 * runs over freshly loaded data.
 */
package com.jaltelio.QDReader.view.dialog;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PanelResetTask implements Runnable {

    final BatchOrderDialog dialog;

    PanelResetTask(BatchOrderDialog dialog) {
        this.dialog = dialog;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void run() {
        dialog.loadUnbought(false);
        dialog.applyDiscount();
    }
}
