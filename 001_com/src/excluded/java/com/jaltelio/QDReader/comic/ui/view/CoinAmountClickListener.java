/*
 * Dismisses the amount-choice dialog and maps the chosen item to an amount of 10, 20, 50 or 100,
 * which it passes to the view's follow-up subscribe dialog.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.AppSession;

final class CoinAmountClickListener
  implements DialogInterface.OnClickListener
{
  final ComicBuyChapterView buyChapterView;

  CoinAmountClickListener(ComicBuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (dialog != null)
      AppSession.dismissDialog(dialog);
    // Translate the selected item index into an amount
    int i = 0;
    if (which == 0)
      i = 10;
    if (which == 1)
      i = 20;
    if (which == 2)
      i = 50;
    if (which == 3)
      i = 100;
    // Any index outside 0–3 leaves the amount at 0, so no dialog opens; e.g. which 2 opens it with
    // 50.
    if (i > 0)
      ComicBuyChapterView.showSubscribeAfterDialog(this.buyChapterView, i);
  }
}
