/*
 * Opens the book detail for the row position fixed at construction, then logs a GetDailyReading
 * ButtonClick event with that position, the row's BookId and the user id.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class GetBookButtonClickListener
  implements View.OnClickListener
{
  final DailyReadingAdapter dailyReadingAdapter;
  final int position;

  GetBookButtonClickListener(DailyReadingAdapter dailyReadingAdapter, int position)
  {
    this.dailyReadingAdapter = dailyReadingAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(@SuppressWarnings("unused") View v)
  {
    this.dailyReadingAdapter.openBookDetail(this.position);
    // Parsing happens after navigation, so a bad BookId throws without undoing the open and skips
    // the log.
    Integer bookId = Integer.parseInt((String)this.dailyReadingAdapter.activity.items.get(this.position).get("BookId"));
    this.dailyReadingAdapter.activity.logEvent("GetDailyReading", "ButtonClick", String.valueOf(this.position), "GetBook", String.valueOf(bookId), this.dailyReadingAdapter.activity.app.userId);
  }
}
