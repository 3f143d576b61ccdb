/*
 * Handles a click on the positive button of alert and confirm dialogs: it reports action 1 to the
 * page when the callback id is positive, then dismisses the dialog in either case.
 */
package com.jaltelio.QDReader.webview.plugin;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DialogOkListener implements DialogInterface.OnClickListener {
  final JsDialogPlugin owner;
  final int callbackId;

  DialogOkListener(JsDialogPlugin owner, int callbackId) {
    this.owner = owner;
    this.callbackId = callbackId;
    // The print runs only when NotDoVerifyClasses.DO_VERIFY_CLASSES is set.
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (callbackId > 0) {
      owner.sendAction(1, callbackId);
    }
    dialog.dismiss();
  }
}
