/*
 * Click handler that calls the adapter's openCommentary with the row position fixed when the
 * listener was built, so each row needs its own instance.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class CommentaryClickListener
  implements View.OnClickListener
{
  final DailyReadingAdapter dailyReadingAdapter;
  final int position;

  CommentaryClickListener(DailyReadingAdapter dailyReadingAdapter, int position)
  {
    this.dailyReadingAdapter = dailyReadingAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(@SuppressWarnings("unused") View view)
  {
    this.dailyReadingAdapter.openCommentary(this.position);
  }
}
