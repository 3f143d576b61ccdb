/*
 * When the last-page dialog is cancelled, stores the app's current version code under the
 * "PachageInfoOldCode" setting. Each of the dialog's three buttons makes the same write, so
 * backing out is stored like an answer.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final LastPageDialog owner;

    DialogCancelListener(LastPageDialog owner)
    {
        this.owner = owner;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        QDConfig.getInstance().SetSetting("PachageInfoOldCode",
                String.valueOf(AppConfig.getInstance().getVersionCode()));
    }
}
