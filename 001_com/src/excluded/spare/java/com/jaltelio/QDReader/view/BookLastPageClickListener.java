/*
 * Routes clicks on the last page's tappable areas by view id. The areas are a game ad, a coupon
 * area, the author's other books, and four interaction entries that each open a dialog with a
 * short code. Each handled click also records a statistics event carrying the book id and a paid
 * flag (0 when free, 1 otherwise). An unknown id does nothing beyond building the two event
 * parameters.
 */
package com.jaltelio.QDReader.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jaltelio.QDReader.BookListActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import org.json.JSONObject;

class BookLastPageClickListener
  implements View.OnClickListener
{
  final BookLastPageView lastPageView;

  BookLastPageClickListener(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    EventParam localEventParam1 = new EventParam(20161017, String.valueOf(this.lastPageView.bookId));
    EventParam localEventParam2 = new EventParam(20162012, String.valueOf(this.lastPageView.isFree() ? 0 : 1));
    switch (paramView.getId())
    {
    default: 
      break;
    case R.id.game_ad_layout: 
      // The ad opens only when gameAdJson has an Extra object with a non-empty actionUrl.
      // Otherwise the click is ignored and no event is tracked.
      if (this.lastPageView.gameAdJson != null)
      {
        JSONObject extraJson = this.lastPageView.gameAdJson.optJSONObject("Extra");
        if ((extraJson != null) && (!TextUtils.isEmpty(extraJson.optString("actionUrl"))))
        {
          this.lastPageView.activity.openUri(extraJson.optString("actionUrl"));
          StatTracker.trackEvent("qd_F81", false, new EventParam[] { localEventParam1, localEventParam2 });
        }
      }
      break;
    case R.id.layout_lastpage_hb: 
      // The coupon click is tracked as F144 after showCoupon returns.
      this.lastPageView.showCoupon();
      StatTracker.trackEvent("qd_F144", false, new EventParam[] { localEventParam1, localEventParam2 });
      break;
    case R.id.layout_lastpage_author_others: 
      String groupName = null;
      // Without authorInfo the GroupName extra is null, but the list still opens from the
      // author-books URL for this book id.
      if (this.lastPageView.authorInfo != null) {
        groupName = this.lastPageView.authorInfo.authorName + this.lastPageView.activity.getResources().getString(R.string.lastpage_author_write_more);
      }
      String url = Urls.getAuthorBooksUrl(this.lastPageView.bookId);
      // The intent is kept on the view in bookListIntent, replacing any earlier one.
      this.lastPageView.bookListIntent = new Intent(this.lastPageView.activity, BookListActivity.class);
      this.lastPageView.bookListIntent.putExtra("Url", url);
      this.lastPageView.bookListIntent.putExtra("GroupName", groupName);
      this.lastPageView.activity.startActivity(this.lastPageView.bookListIntent);
      StatTracker.trackEvent("qd_F45", false, new EventParam[] { localEventParam1, localEventParam2 });
      break;
    case R.id.layout_lastpage_evaluation: 
      // The four interaction cases differ only in the code passed to the dialog ("pj", "ds", "yp",
      // "tj") and in the event name, F41 to F44.
      BookLastPageView.showInteractionDialog(this.lastPageView, "pj");
      StatTracker.trackEvent("qd_F41", false, new EventParam[] { localEventParam1, localEventParam2 });
      break;
    case R.id.layout_lastpage_ds: 
      BookLastPageView.showInteractionDialog(this.lastPageView, "ds");
      StatTracker.trackEvent("qd_F42", false, new EventParam[] { localEventParam1, localEventParam2 });
      break;
    case R.id.layout_lastpage_yp: 
      BookLastPageView.showInteractionDialog(this.lastPageView, "yp");
      StatTracker.trackEvent("qd_F43", false, new EventParam[] { localEventParam1, localEventParam2 });
      break;
    case R.id.layout_lastpage_tjp: 
      BookLastPageView.showInteractionDialog(this.lastPageView, "tj");
      StatTracker.trackEvent("qd_F44", false, new EventParam[] { localEventParam1, localEventParam2 });
    }
  }
}
