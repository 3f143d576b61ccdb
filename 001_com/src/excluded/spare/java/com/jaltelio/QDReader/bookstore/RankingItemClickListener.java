/*
 * Handles taps on a ranking row: for the row layout it records the holder's page tag as the book
 * source, reads the ShowBookDetailItem that bindData stored as the view's tag, and opens either
 * the holder's detail screen for outside books or the activity's own book detail.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.book.BookManager;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RankingItemClickListener
  implements View.OnClickListener
{
  RankingItemClickListener(RankingItemViewHolder holder)
  {
	  this.holder = holder;
	  if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
		  System.out.print(AntiLazyLoad.class);
	  }
  }

final  RankingItemViewHolder holder;

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.book_item_layout:
      BookManager.getInstance().setSource(holder.pageTag);
      ShowBookDetailItem bookItem = (ShowBookDetailItem)v.getTag();
      if (bookItem != null) {
        // IsOutBook 1 goes through openBookDetail; any other value casts the context to
        // BaseActivity, so the row must live in one.
        if (bookItem.IsOutBook == 1)
          holder.openBookDetail(v.getContext(), bookItem);
        else
          ((BaseActivity)v.getContext()).showBookDetail(bookItem); 
      }
      break;
    }
  }
}
