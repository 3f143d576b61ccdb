/*
 * A dialog button listener that carries an action code and a URL fixed at construction. Code
 * -30001 makes the HongBaoView call getHongBaoByDaShang; any other code opens the URL through
 * UrlRouter when the URL is non-empty. The dialog is dismissed after the action in every case.
 */
package com.jaltelio.QDReader.view;

import android.content.DialogInterface;
import android.net.Uri;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.other.UrlRouter;

class HongBaoDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final HongBaoView hongBaoView;

    final int actionCode;
    final String url;

    HongBaoDialogClickListener(HongBaoView view, int i, String s) {
        hongBaoView = view;
        actionCode = i;
        url = s;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (actionCode == -30001)
            hongBaoView.getHongBaoByDaShang();
        else if (!StringUtil.isEmpty(url))
            UrlRouter.openUri(this.hongBaoView.getContext(), Uri.parse(url));
        dialog.dismiss();
    }
}
