/*
 * On a load-more click, drops the view's cachedData, raises backSize by 20 (e.g. 20 to 40) and
 * calls loadIfEmpty.
 */
package com.jaltelio.QDReader.comic.ui.view;

import android.view.View;

final class LoadMoreClickListener
  implements View.OnClickListener
{
  final ComicBuyChapterView buyChapterView;

  LoadMoreClickListener(ComicBuyChapterView buyChapterView)
  {
    this.buyChapterView = buyChapterView;
  }

  @Override
  public final void onClick(View view)
  {
    this.buyChapterView.cachedData = null;
    this.buyChapterView.backSize += 20;
    this.buyChapterView.loadIfEmpty();
  }
}
