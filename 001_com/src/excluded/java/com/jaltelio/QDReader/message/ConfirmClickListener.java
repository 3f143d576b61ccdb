/*
 * Dialog click handler that, for whichever button it is attached to, starts a list load for the
 * activity with its loading indicator on, then dismisses the dialog.
 */
package com.jaltelio.QDReader.message;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final MsgListActivity activity;

  ConfirmClickListener(MsgListActivity paramMsgListActivity)
  {
    this.activity = paramMsgListActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    MsgListLoadTask localMsgListLoadTask = new MsgListLoadTask(this.activity);
    // The flag is set before execute so the task sees it from the start.
    localMsgListLoadTask.showLoading = true;
    localMsgListLoadTask.execute(new Integer[] { Integer.valueOf(2) });
    paramDialogInterface.dismiss();
  }
}
