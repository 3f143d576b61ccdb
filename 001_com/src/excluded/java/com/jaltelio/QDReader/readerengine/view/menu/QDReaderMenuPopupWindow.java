/*
 * Popup window for the reader menu that notifies its controller once it has been shown. Only the
 * controller-based constructor stores the controller and calls init, and it does so after
 * assigning the field.
 */
package com.jaltelio.QDReader.readerengine.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerPopupWindow;
import com.jaltelio.QDReader.core.util.Logger;

public class QDReaderMenuPopupWindow extends AutoTrackerPopupWindow
{
  private MenuPopupController controller;

  public QDReaderMenuPopupWindow(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // never true; only keeps a reference to Predicate
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  public QDReaderMenuPopupWindow(MenuPopupController paramMenuPopupController, int paramInt1, int paramInt2)
  {
    super(paramMenuPopupController, paramInt1, paramInt2);
    this.controller = paramMenuPopupController;
    init();
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  @Override
  public void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    try
    {
      super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
      // Reached only when the superclass show did not throw; an exception from showing or from
      // onShow is logged and swallowed rather than passed to the caller.
      this.controller.onShow();
      return;
    }
    catch (Exception localException)
    {
      Logger.exception(localException);
    }
  }
}
