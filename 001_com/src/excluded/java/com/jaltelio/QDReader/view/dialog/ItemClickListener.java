/*
 * Handles a row tap in CustomListDialog by closing the dialog and then passing the tapped position
 * to the dialog's SelectionListener, if one was given.
 */
package com.jaltelio.QDReader.view.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CustomListDialog dialog;
  
  ItemClickListener(CustomListDialog paramCustomListDialog)
  {
    this.dialog = paramCustomListDialog;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Dismissal comes before the callback, so onSelected runs after dismiss has been requested.
    this.dialog.dismiss();
    if (this.dialog.itemListener != null) {
      this.dialog.itemListener.onSelected(paramInt);
    }
  }
}
