/*
 * Dialog button listener that dismisses the dialog it was clicked in, whichever button was
 * pressed. It does nothing when the dialog passed in is null.
 */
package com.jaltelio.QDReader.view.buychapter;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.ui.view.buy.BuyChapterView;

/**
 * 关闭弹窗
 */
class DismissDialogListener implements DialogInterface.OnClickListener
{
    final BuyChapterView buyView;

    DismissDialogListener(BuyChapterView buyView)
    {
        this.buyView = buyView;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialog != null)
            dialog.dismiss();
    }
}
