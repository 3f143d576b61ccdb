package com.jaltelio.QDReader.framework.widget.toast;

import android.view.View;
import android.view.WindowManager;

/**
 * A toast shown as a view in the top activity's window (WindowHelper.getWindowManager).
 * WindowHelper dismisses the bound one when an activity pauses: its view leaves the window.
 */
final class ToastHandler
{
  private final WindowManager mWindowManager;
  private final View mView;

  ToastHandler(WindowManager windowManager, View view)
  {
    this.mWindowManager = windowManager;
    this.mView = view;
  }

  void dismiss()
  {
    if (mView.getParent() != null)
      mWindowManager.removeViewImmediate(mView);
  }
}
