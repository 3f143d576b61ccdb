package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.BaseActivity;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.components.entity.BookDetailItem;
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
    // The cast relies on bind having set a BookDetailItem tag. The context must be a BaseActivity
    // or that cast throws.
    BookDetailItem detailItem = (BookDetailItem)view.getTag();
    BookManager.getInstance().setSource("消息—每周错过的书");
    ((BaseActivity)view.getContext()).openBookDetail(this.holder.cover, null, detailItem);
  }
}
