package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;

/**
 * OK button of the draw-line help: closes the popup window that shows the help view.
 */
final class HelpOkClickListener implements View.OnClickListener {
    final TextReadDrawLineHelpView view;

    HelpOkClickListener(TextReadDrawLineHelpView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        QDPopupWindow popupWindow = TextReadDrawLineHelpView.getPopupWindow(view);
        // Before setPopupWindow has been called there is no window to close.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
