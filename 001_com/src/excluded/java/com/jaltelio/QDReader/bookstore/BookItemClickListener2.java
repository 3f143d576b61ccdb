package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookItemClickListener2
  implements View.OnClickListener
{
  final BookItemHolder2 holder;
  
  BookItemClickListener2(BookItemHolder2 holder)
  {
    this.holder = holder;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // The tag stays null until bind sees a positive bookId, and then nothing opens. The context
    // must be a BaseActivity or the cast throws.
    BookDetailItem detailItem = (BookDetailItem)view.getTag();
    if (detailItem != null)
    {
      BookManager.getInstance().setSource("消息—每周错过的书");
      ((BaseActivity)view.getContext()).openBookDetail(this.holder.cover, null, detailItem);
    }
  }
}
