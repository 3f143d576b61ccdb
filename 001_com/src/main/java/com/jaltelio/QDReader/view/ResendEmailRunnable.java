/*
 * Delayed task that closes the resend listener's dialog if it still exists and is showing, so a
 * dialog that is null or already closed after the delay is left alone.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class ResendEmailRunnable
  implements Runnable
{
  final ResendEmailClickListener resendListener;

  ResendEmailRunnable(ResendEmailClickListener resendListener)
  {
    this.resendListener = resendListener;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void run()
  {
    if ((this.resendListener.dialog != null) && (this.resendListener.dialog.isShowing())) {
      this.resendListener.dialog.dismiss();
    }
  }
}
