/*
 * Handles the result of cancelling update reminders for the last page's book. A failure turns the
 * update toggle back on and shows the error text, and a success shows the cancel confirmation.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookUpdateCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class BookLastPageUpdateCancelCallback
  implements BookUpdateCallback
{
  final BookLastPageView lastPageView;

  BookLastPageUpdateCancelCallback(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(String paramString, int paramInt)
  {
    // Cancelling was asked for by switching the toggle off, so a failure restores the on position.
    this.lastPageView.updateToggle.setToggleOn();
    QDToast.Show(this.lastPageView.activity, paramString, false);
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    QDToast.Show(this.lastPageView.activity, R.string.gengxintixing_quxiao, true);
  }
}
