/*
 * Handles the back key for dialogs from JsDialogPlugin.showDialog. While the dialog is showing, it
 * reports action -1 to the page through sendAction when a callback id was given. It then dismisses
 * the dialog.
 */
package com.jaltelio.QDReader.webview.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
  final JsDialogPlugin owner;
  final QDAlertDialogBuilder dialog;
  final int callbackId;
  final Context context;

  DialogBackKeyListener(JsDialogPlugin owner, QDAlertDialogBuilder dialog, int callbackId, Context context) {
    this.owner = owner;
    this.dialog = dialog;
    this.callbackId = callbackId;
    this.context = context;
    // Only when NotDoVerifyClasses.DO_VERIFY_CLASSES is set does the constructor print the
    // AntiLazyLoad class reference to standard output.
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  @Override
  public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null && dialog.isShowing()) {
      if (callbackId > 0) {
        Toast.makeText(context, "key back", Toast.LENGTH_SHORT).show();
        owner.sendAction(-1, callbackId);
      }
      dialog.dismiss();
      // Returning true consumes the back key; every other key, or a dialog not showing, returns
      // false and keeps normal handling.
      return true;
    }

    return false;
  }
}
