/*
 * Wraps a popup window whose content view is also its ComicPopupHost, and reports showing and
 * dismissal to that host.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.view.View;

import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

public final class ComicPopup extends QDPopupWindow {
    ComicPopupHost host;

    public ComicPopup(View contentView, int width, int height) {
        super(contentView, width, height);
        
        // The content view must implement ComicPopupHost, or this cast throws ClassCastException.
        host = (ComicPopupHost) contentView;
    }

    @Override
    public final void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
            host.onPopupShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismiss() {
        // This override only notifies the host; the window itself is closed by dismissPopup.
        host.onPopupDismissed();
    }

    public final void dismissPopup() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
