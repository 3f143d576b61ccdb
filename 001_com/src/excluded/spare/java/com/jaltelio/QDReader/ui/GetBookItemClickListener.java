/*
 * Whole-row counterpart of the button handler: it opens the book detail for its fixed position,
 * then logs a GetDailyReading ItemClick event with the position, BookId and user id.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class GetBookItemClickListener
  implements View.OnClickListener
{
  final DailyReadingAdapter dailyReadingAdapter;
  final int position;

  GetBookItemClickListener(DailyReadingAdapter dailyReadingAdapter, int position)
  {
    this.dailyReadingAdapter = dailyReadingAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(@SuppressWarnings("unused") View view)
  {
    this.dailyReadingAdapter.openBookDetail(this.position);
    // If BookId is null or non-numeric, parseInt throws after openBookDetail has already run, so
    // no event is logged.
    Integer bookId = Integer.parseInt((String)this.dailyReadingAdapter.activity.items.get(this.position).get("BookId"));
    this.dailyReadingAdapter.activity.logEvent("GetDailyReading", "ItemClick", String.valueOf(this.position), "GetBook", String.valueOf(bookId), this.dailyReadingAdapter.activity.app.userId);
  }
}
