/*
 * Dialog button listener that dismisses the dialog for any button index, keeping the menu listener
 * it was built with.
 */
package com.jaltelio.QDReader.comic.ui.dialog;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final MenuClickListener menuListener;

    DismissClickListener(MenuClickListener listener) {
        menuListener = listener;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
