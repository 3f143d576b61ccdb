/*
 * Records a pick in the second list of the dual-choice dialog. It marks the row, stores the
 * position in ListDialogs.secondSelection, and enables the positive button once the first list
 * also has a pick.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dialog.ChoiceListAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;

final class SecondListClickListener
  implements DialogInterface.OnClickListener
{
  final ChoiceListAdapter adapter;
  final QDListDialogBuilder dialog;
  
  SecondListClickListener(ChoiceListAdapter paramChoiceListAdapter, QDListDialogBuilder paramThemedDialogBuilder)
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
    ListDialogs.secondSelection = paramInt;
    // Mirrors FirstListClickListener: whichever list is picked last enables the button, and
    // picking again never disables it.
    if (ListDialogs.firstSelection != -1) {
      this.dialog.setPositiveButtonDisabled(false);
    }
  }
}
