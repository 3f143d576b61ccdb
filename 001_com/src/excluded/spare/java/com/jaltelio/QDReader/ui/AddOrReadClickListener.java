/*
 * Click handler for a daily reading row's add-or-read button, moved between rows through
 * setBookPosition and setCanOpen. When opening is allowed, it parses the row's BookId, marks the
 * book opened for the current user, and starts TextReadActivity with the id as the QDBookId extra.
 * Otherwise it asks the adapter to add the book to the shelf.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.data.BookDao;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

final class AddOrReadClickListener
  implements View.OnClickListener
{
  private int bookPosition;
  public boolean canOpen;
  final DailyReadingAdapter dailyReadingAdapter;

  AddOrReadClickListener(DailyReadingAdapter dailyReadingAdapter)
  {
    this.dailyReadingAdapter = dailyReadingAdapter;
  }

  public final void setCanOpen(boolean canOpen)
  {
    this.canOpen = canOpen;
  }

  public final void setBookPosition(int position)
  {
    this.bookPosition = position;
  }

  @Override
  public final void onClick(@SuppressWarnings("unused") View view)
  {
    if (this.canOpen)
    {
      try
      {
        // A missing BookId, a value that is not a String, or a non-numeric BookId throws here and
        // falls through to the toast.
        int bookId = Integer.valueOf(Integer.parseInt((String)this.dailyReadingAdapter.activity.items.get(bookPosition).get("BookId")));
        // An id of zero or below is skipped without any feedback: nothing opens and no toast
        // appears.
        if (bookId > 0)
        {
          BookDao.markOpened(bookId, this.dailyReadingAdapter.activity.activity.app.getUserId());
          Intent intent = new Intent();
          intent.putExtra("QDBookId", bookId);
          intent.setClass(this.dailyReadingAdapter.activity.context, TextReadActivity.class);
          this.dailyReadingAdapter.activity.context.startActivity(intent);
        }
      }
      catch (Exception e)
      {
        QDToast.makeText(this.dailyReadingAdapter.activity.context, DailyReadingAdapter.getOpenFailedText(dailyReadingAdapter), 0).show();
      }
    }
    else
    {
      // First click adds the book to the shelf; later clicks open it.
      dailyReadingAdapter.onAddToShelfClick(bookPosition);
      this.canOpen = true;
    }
  }
}
