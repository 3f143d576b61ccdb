/*
 * Handles the confirm button of the reason dialog. It reads the selected position from
 * ListDialogs, checks network and login, and then sends the chosen reason name through
 * ReportHelper.
 */
package com.jaltelio.QDReader.util;

import android.content.DialogInterface;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.view.dialog.ListDialogs;

import java.util.List;

class ReportReasonClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ReportHelper reporter;
    final List reasons;

    ReportReasonClickListener(ReportHelper reporter, List reasons)
    {
        this.reporter = reporter;
        this.reasons = reasons;
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The position comes from ListDialogs; the which argument is not used.
        int reasonIndex = ListDialogs.getFirstSelection();
        // Valid positions run from 0 to size-1. Anything else, such as -1, shows a prompt to
        // choose and leaves the dialog open.
        if(reasonIndex >= 0 && reasonIndex <= -1 + reasons.size())
        {
            // Without network or login the dialog stays open, so the user can confirm again
            // afterwards; the code -10004 is passed unchanged to ErrorCode to get the message.
            if(!NetworkUtil.isNetworkAvailable(reporter.activity))
                reporter.showToast(ErrorCode.getResultMessage(-10004));
            else
            if(!reporter.activity.isLogin())
                reporter.activity.login();
            else
            {
                reporter.sendReport((String)reasons.get(reasonIndex));
                // The dialog is dismissed only after the report is sent, and a null dialog is
                // skipped.
                if(dialog != null)
                    dialog.dismiss();
            }
        }
        else
        {
            reporter.showToast(reporter.activity.getString(R.string.reporthongbaomsgtype_choose));
        }
    }
}
