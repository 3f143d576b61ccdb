/*
 * Copies the two counter values reported by a dialog's CountChangeListener into the last page's
 * two count text views, as decimal strings; for example, 12 is shown as "12".
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.dialog.CountChangeListener;

class BookLastPageCountListener
  implements CountChangeListener
{
  final BookLastPageView lastPageView;

  BookLastPageCountListener(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onFirstValueChanged(int paramInt)
  {
    // There is no range check, so a negative value is shown as given.
    this.lastPageView.firstCountView.setText(String.valueOf(paramInt));
  }
  
  @Override
  public void onSecondValueChanged(int paramInt)
  {
    this.lastPageView.secondCountView.setText(String.valueOf(paramInt));
  }
}
