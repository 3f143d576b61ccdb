/*
 * Handles the result of turning on update reminders. A failure switches the update toggle off and
 * shows the error, and a success shows a confirmation and sets the toggle on.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookUpdateCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import org.json.JSONObject;

class BookLastPageUpdateReminderCallback
  implements BookUpdateCallback
{
  final BookLastPageView lastPageView;

  BookLastPageUpdateReminderCallback(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onError(String paramString, int paramInt)
  {
    this.lastPageView.updateToggle.setToggleOff();
    // Code 401 turns the toggle off without a toast. Every other code shows paramString.
    if (paramInt != 401) {
      QDToast.Show(this.lastPageView.activity, paramString, false);
    }
  }
  
  @Override
  public void onSuccess(JSONObject paramJSONObject)
  {
    QDToast.Show(this.lastPageView.activity, R.string.gengxintixing_success, true);
    this.lastPageView.updateToggle.setToggleOn();
  }
}
