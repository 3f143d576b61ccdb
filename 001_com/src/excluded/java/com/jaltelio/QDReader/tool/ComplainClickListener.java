/*
 * Handles a click in the complaint dialog: logs a tracking event through the hosting activity,
 * shows a short toast, starts network diagnosis on the owning StateViewController, then cancels
 * the dialog.
 */
package com.jaltelio.QDReader.tool;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;

final class ComplainClickListener
  implements DialogInterface.OnClickListener
{
  final StateViewController owner;

  ComplainClickListener(StateViewController paramStateViewController)
  {
    this.owner = paramStateViewController;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ((BaseActivity)StateViewController.getParentView(this.owner).getContext()).trackCmfu("ComplainDialogClick", StateViewController.getUrl(this.owner), "", "", "", BaseApplication.getInstance().imei);
    Toast.makeText(StateViewController.getParentView(this.owner).getContext(), "数据采集中，请稍后……", 0).show();
    this.owner.startNetworkDiagnosis();
    paramDialogInterface.cancel();
  }
}
