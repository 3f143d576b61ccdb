/*
 * Opens the recharge protocol page when its text is tapped by asking the hosting activity to open
 * the cloud-configured URL that ChargeProductView stored in extraText.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.view.View;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;

class ChargeProtocolClickListener implements View.OnClickListener {
    final ChargeProductView owner;

    ChargeProtocolClickListener(ChargeProductView view)
    {
        this.owner = view;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            ((BaseActivity)this.owner.context).openBrowser(this.owner.extraText);
            return;
        }
        catch (Exception e)
        {
            QDLog.exception(e);
        }
    }
}
