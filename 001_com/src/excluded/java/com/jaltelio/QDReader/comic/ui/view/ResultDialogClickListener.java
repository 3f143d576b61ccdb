/*
 * Closes the host activity when the result dialog's button is pressed. It returns result code 1000
 * when the stored JSON has Result 1, and -1 (Activity.RESULT_OK) otherwise.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

import org.json.JSONObject;

final class ResultDialogClickListener
  implements DialogInterface.OnClickListener
{
  final MessageDialogTask task;
  private final JSONObject resultJson;

  ResultDialogClickListener(MessageDialogTask task, JSONObject resultJson)
  {
    this.task = task;
    this.resultJson = resultJson;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // optInt yields 0 for a missing or non-numeric Result, so such responses take the -1 path.
    if (this.resultJson.optInt("Result") == 1)
    {
      MessageDialogTask.getBuyChapterView(this.task).host.setResult(1000);
      MessageDialogTask.getBuyChapterView(this.task).host.finish();
      return;
    }
    MessageDialogTask.getBuyChapterView(this.task).host.setResult(-1);
    MessageDialogTask.getBuyChapterView(this.task).host.finish();
  }
}
