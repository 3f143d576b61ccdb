package com.jaltelio.QDReader.view;

import android.widget.ImageView;

/**
 * The last step of hiding the new-user help overlay, posted by hideHelp: closes the popup window
 * that shows the overlay. hideHelp also hands in the image it showed (or null); the popup's owner
 * keeps that image.
 */
class HelpDismissTask implements Runnable {
    private final QDReaderNewUserHelpView helpView;

    HelpDismissTask(QDReaderNewUserHelpView helpView, ImageView shownImage) {
        this.helpView = helpView;
    }

    @Override
    public void run() {
        if (helpView.popupWindow != null && helpView.popupWindow.isShowing()) {
            helpView.popupWindow.dismiss();
        }
    }
}
