/*
 * Click listener that, for the resend-email view only, resends the validation email to the
 * activity's email and schedules ResendEmailRunnable to close the given dialog two seconds later.
 */
package com.jaltelio.QDReader.view;

import android.os.Handler;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;

class ResendEmailClickListener
  implements View.OnClickListener
{
  final RegisterEmailValidateNotifyView view;
  final QDAlertDialogBuilder dialog;

  ResendEmailClickListener(RegisterEmailValidateNotifyView view, QDAlertDialogBuilder dialog)
  {
    this.view = view;
    this.dialog = dialog;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public void onClick(View clickedView)
  {
    if (clickedView.getId() == R.id.mReSendEmailTextView)
    {
      // The delay is posted before resendEmail runs, on a Handler bound to the calling thread's
      // looper; clicks on other view ids are ignored.
      new Handler().postDelayed(new ResendEmailRunnable(this), 2000L);
      RegisterEmailValidateNotifyView notifyView = this.view;
      String email = this.view.activity.getEmail();
      notifyView.resendEmail(email);
    }
  }
}
