/*
 * Reacts to the auto-buy toggle on the last page. A user who is not logged in is sent to login,
 * and the toggle is forced back to where it was before the change. A logged-in user triggers
 * BookLastPageView.changeAutoBuy with the new state and records statistics event F39 for on or F40
 * for off.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.toggbutton.OnToggleChangeListener;

class BookLastPageAutoBuyToggleListener
  implements OnToggleChangeListener
{
  final BookLastPageView lastPageView;

  BookLastPageAutoBuyToggleListener(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onCheckedChanged(boolean paramBoolean)
  {
    if (!this.lastPageView.activity.isLoggedIn())
    {
      this.lastPageView.activity.openLogin();
      // paramBoolean is the new state, so the toggle is set to its opposite.
      if (paramBoolean) {
        this.lastPageView.autoBuyToggle.setToggleOff();
      } else {
        this.lastPageView.autoBuyToggle.setToggleOn();
      }
    }
    else
    {
      EventParam localEventParam1 = new EventParam(20161017, String.valueOf(this.lastPageView.bookId));
      // Both events carry the book id and a paid flag, which is 0 when isFree() is true and 1
      // otherwise.
      EventParam localEventParam2 = new EventParam(20162012, String.valueOf(this.lastPageView.isFree() ? 0 : 1));
      if (paramBoolean)
      {
        BookLastPageView.changeAutoBuy(this.lastPageView, true);
        StatTracker.trackEvent("qd_F39", false, new EventParam[] { localEventParam1, localEventParam2 });
      }
      else
      {
        BookLastPageView.changeAutoBuy(this.lastPageView, false);
        StatTracker.trackEvent("qd_F40", false, new EventParam[] { localEventParam1, localEventParam2 });
      }
    }
  }
}
