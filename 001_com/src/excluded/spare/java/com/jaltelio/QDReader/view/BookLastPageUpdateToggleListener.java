/*
 * Reacts to the update-reminder toggle on the last page. A user who is not logged in is sent to
 * login, and the toggle returns to its previous position. A logged-in user triggers setUpdate or
 * BookLastPageView.cancelUpdate for the book id and records event F52 or F53.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.toggbutton.OnToggleChangeListener;

class BookLastPageUpdateToggleListener
  implements OnToggleChangeListener
{
  final BookLastPageView lastPageView;

  BookLastPageUpdateToggleListener(BookLastPageView paramBookLastPageView)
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
      // The new state is paramBoolean, so setting the opposite undoes the switch while logged out.
      if (paramBoolean) {
        this.lastPageView.updateToggle.setToggleOff();
      } else {
        this.lastPageView.updateToggle.setToggleOn();
      }
    }
    else
    {
      EventParam localEventParam1 = new EventParam(20161017, String.valueOf(this.lastPageView.bookId));
      // The events carry the book id and a paid flag, which is 0 when isFree() is true and 1
      // otherwise.
      EventParam localEventParam2 = new EventParam(20162012, String.valueOf(this.lastPageView.isFree() ? 0 : 1));
      if (paramBoolean)
      {
        this.lastPageView.setUpdate(this.lastPageView.bookId);
        StatTracker.trackEvent("qd_F52", false, new EventParam[] { localEventParam1, localEventParam2 });
      }
      else
      {
        BookLastPageView.cancelUpdate(this.lastPageView, this.lastPageView.bookId);
        StatTracker.trackEvent("qd_F53", false, new EventParam[] { localEventParam1, localEventParam2 });
      }
    }
  }
}
