/*
 * Gives the discussion entry on the last page a pressed highlight and opens the discussion area on
 * release. Every event first resets the background to transparent. A down on either discussion
 * view sets the pressed color, and an up on them starts DiscussAreaActivity with the book id and
 * name.
 */
package com.jaltelio.QDReader.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jaltelio.QDReader.DiscussAreaActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class BookLastPageDiscussTouchListener
  implements View.OnTouchListener
{
  final BookLastPageView lastPageView;

  BookLastPageDiscussTouchListener(BookLastPageView paramBookLastPageView)
  {
    this.lastPageView = paramBookLastPageView;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.lastPageView.discussLayout.setBackgroundColor(this.lastPageView.activity.getResources().getColor(R.color.transparent));
    int i = paramMotionEvent.getAction();
    Intent localIntent;
    // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Moves and cancels return true right after the
    // reset above, so they clear the highlight.
    if (i != 0)
    {
      if (i != 1) {
        return true;
      }
      if ((paramView.getId() == R.id.right_content_discuss) || (paramView.getId() == R.id.layout_lastpage_discuss))
      {
        localIntent = new Intent();
        localIntent.putExtra("QDBookId", this.lastPageView.bookId);
        localIntent.putExtra("BookName", this.lastPageView.bookName);
        localIntent.setClass(this.lastPageView.activity, DiscussAreaActivity.class);
        this.lastPageView.activity.startActivity(localIntent);
        this.lastPageView.discussLayout.setBackgroundColor(this.lastPageView.activity.getResources().getColor(R.color.transparent));
      }
      // Returning true for every event consumes it, so the view's own click handling does not run.
      return true;
    }
    if ((paramView.getId() != R.id.right_content_discuss) && (paramView.getId() != R.id.layout_lastpage_discuss)) {
      return true;
    }
    this.lastPageView.discussLayout.setBackgroundColor(this.lastPageView.activity.getResources().getColor(R.color.item_pressed_color));
    return true;
  }
}
