/*
 * Shows a confirmation dialog with the given message, a localized title and a single confirm
 * button. The button's FinishActivityClickListener is built from this task, and the static
 * getBuyChapterView lets such callbacks reach the view.
 */
package com.jaltelio.QDReader.comic.ui.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

final class ShowConfirmDialogTask
  implements Runnable
{
  final ComicBuyChapterView buyChapterView;
  private final String message;

  ShowConfirmDialogTask(ComicBuyChapterView buyChapterView, String message)
  {
    this.buyChapterView = buyChapterView;
    this.message = message;
  }

  static ComicBuyChapterView getBuyChapterView(ShowConfirmDialogTask task)
  {
    return task.buyChapterView;
  }

  @Override
  public final void run()
  {
    // Nothing is shown once the host is finishing, since a dialog attached to an activity being
    // torn down can fail to show.
    if (!this.buyChapterView.host.isFinishing())
    {
      ConfirmDialog confirmDialog = new ConfirmDialog(this.buyChapterView.host);
      confirmDialog.setMessage(this.message);
      confirmDialog.setTitle(ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.tishi));
      confirmDialog.setPositiveButton(ComicBuyChapterView.getStringOf(this.buyChapterView, R.string.queren), new FinishActivityClickListener(this));
      confirmDialog.show();
    }
  }
}
