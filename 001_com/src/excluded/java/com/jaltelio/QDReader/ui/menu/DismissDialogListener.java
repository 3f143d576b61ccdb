/*
 * Dialog button handler that dismisses the dialog reporting the click, whatever button index it
 * passes, and does nothing else.
 */
package com.jaltelio.QDReader.ui.menu;

import android.content.DialogInterface;

final class DismissDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    DismissDialogListener(QDReaderMenu qdreadermenu)
    {
        owner = qdreadermenu;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final QDReaderMenu owner;
}
