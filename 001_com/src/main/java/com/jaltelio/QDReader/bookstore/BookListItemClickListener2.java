/*
 * Starts the book detail screen for a tapped BookListItemHolder2 row, passing the
 * ShowBookDetailItem that bind set as the root view's tag.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookListItemClickListener2
  implements View.OnClickListener
{
  final BookListItemHolder2 holder;
  
  BookListItemClickListener2(BookListItemHolder2 holder)
  {
    this.holder = holder;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // The cast relies on bind having set a ShowBookDetailItem tag.
    ShowBookDetailItem detailItem = (ShowBookDetailItem)view.getTag();
    // Uses the same source label as BookItemClickListener2; BookListItemHolder2.bind sets the tag
    // for every non-null item, whatever its bookId.
    BookManager.getInstance().setSource("消息—每周错过的书");
    QDBookDetailActivity.start(view.getContext(), detailItem);
  }
}
