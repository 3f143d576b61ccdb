/*
 * Handles taps from the rows of MyBookListAdapter by view id and forwards each one to that
 * adapter, which starts the matching activity. Views with any other id are ignored.
 */
package com.jaltelio.QDReader.adapter;

import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class BookListClickListener
  implements View.OnClickListener
{
  final MyBookListAdapter adapter;
  
  BookListClickListener(MyBookListAdapter paramMyBookListAdapter)
  {
    this.adapter = paramMyBookListAdapter;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i == R.id.btnCreateBookList)
    {
      StatTracker.trackEvent("qd_Q45", false);
      // The create button's tag must be a Boolean. True opens the editor; false shows the
      // adapter's toastMessage instead.
      if (((Boolean)paramView.getTag()).booleanValue())
      {
        this.adapter.openCreateBookList();
        return;
      }
      QDToast.Show(this.adapter.context, this.adapter.toastMessage, 0);
      return;
    }
    if (i == R.id.btnAddBookList)
    {
      this.adapter.openSquare();
      return;
    }
    if (i == R.id.layoutContent)
    {
      // The content view's tag is passed on unchanged; openBookListDetail acts only on a Long.
      this.adapter.openBookListDetail(paramView.getTag());
    }
  }
}
