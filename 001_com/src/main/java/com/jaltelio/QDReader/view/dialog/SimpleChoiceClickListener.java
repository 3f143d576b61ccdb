/*
 * Handles a row tap in the titled single-choice dialog. It marks the row in the adapter, stores it
 * in ListDialogs.firstSelection, and enables the positive button at once, since one pick is
 * enough.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dialog.ChoiceListAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;

final class SimpleChoiceClickListener
  implements DialogInterface.OnClickListener
{
  final ChoiceListAdapter adapter;
  final QDListDialogBuilder dialog;
  
  SimpleChoiceClickListener(ChoiceListAdapter paramChoiceListAdapter, QDListDialogBuilder paramThemedDialogBuilder)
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
    // Enabled on every tap; no later tap disables it again.
    this.dialog.setPositiveButtonDisabled(false);
  }
}
