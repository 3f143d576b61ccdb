/*
 * Handles a click on the negative button of a confirm dialog: it reports action 0 to the page when
 * the callback id is positive, then dismisses the dialog.
 */
package com.jaltelio.QDReader.webview.plugin;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class DialogCancelListener implements DialogInterface.OnClickListener {
  final JsDialogPlugin owner;
  final int callbackId;

  DialogCancelListener(JsDialogPlugin owner, int callbackId) {
    this.owner = owner;
    this.callbackId = callbackId;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // An id of 0 means the request carried no callbackId, so no reply is sent.
    if (callbackId > 0) {
      owner.sendAction(0, callbackId);
    }
    dialog.dismiss();
  }
}
