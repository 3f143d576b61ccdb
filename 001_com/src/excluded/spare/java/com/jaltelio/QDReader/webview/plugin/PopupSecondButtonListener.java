/*
 * Handles a click on the second popup button, which is placed as the negative button: it sends
 * action 1 to the page when the callback id is positive, then dismisses the popup.
 */
package com.jaltelio.QDReader.webview.plugin;

import android.content.DialogInterface;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class PopupSecondButtonListener implements DialogInterface.OnClickListener {
  final JsDialogPlugin owner;
  final int callbackId;

  PopupSecondButtonListener(JsDialogPlugin owner, int callbackId) {
    this.owner = owner;
    this.callbackId = callbackId;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the report depends on the id; the popup is dismissed in every case.
    if (callbackId > 0) {
      owner.sendAction(1, callbackId);
    }
    dialog.dismiss();
  }
}
