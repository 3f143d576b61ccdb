/*
 * Handles a row tap in the plain single-choice dialog. The adapter marks the position,
 * ListDialogs.firstSelection stores it for the caller to read, and the positive button is enabled
 * because one pick completes the choice.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.DialogInterface;

import com.jaltelio.QDReader.dialog.ChoiceListAdapter;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDListDialogBuilder;

final class SingleChoiceClickListener
  implements DialogInterface.OnClickListener
{
  final ChoiceListAdapter adapter;
  final QDListDialogBuilder dialog;
  
  SingleChoiceClickListener(ChoiceListAdapter paramChoiceListAdapter, QDListDialogBuilder paramThemedDialogBuilder)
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
    // The field is static, so the caller can read it after this listener returns, until the next
    // show call resets it.
    ListDialogs.firstSelection = paramInt;
    this.dialog.setPositiveButtonDisabled(false);
  }
}
