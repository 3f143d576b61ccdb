/*
 * Records a pick in the first list of the dual-choice dialog. It marks the row in its adapter,
 * stores the position in ListDialogs.firstSelection, and enables the positive button once the
 * second list also has a pick.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dialog.ChoiceListAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;

final class FirstListClickListener
  implements DialogInterface.OnClickListener
{
  final ChoiceListAdapter adapter;
  final QDListDialogBuilder dialog;
  
  FirstListClickListener(ChoiceListAdapter paramChoiceListAdapter, QDListDialogBuilder paramThemedDialogBuilder)
  {
    this.adapter = paramChoiceListAdapter;
    this.dialog = paramThemedDialogBuilder;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.adapter.setSelectedPosition(paramInt);
    ListDialogs.firstSelection = paramInt;
    // -1 means the second list is still unpicked; the button stays disabled until both lists have
    // a position.
    if (ListDialogs.secondSelection != -1) {
      this.dialog.setPositiveButtonDisabled(false);
    }
  }
}
