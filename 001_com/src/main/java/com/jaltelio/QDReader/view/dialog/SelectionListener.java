/*
 * Callback that receives the position of the row tapped in a CustomListDialog.
 */
package com.jaltelio.QDReader.view.dialog;

public abstract interface SelectionListener
{
  public abstract void onSelected(int paramInt);
}
