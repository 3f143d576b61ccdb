/*
 * Touch listener for the captcha input: when a finger lifts, it asks the saved login api for a
 * fresh captcha through the view's loginCallback, and on every touch it makes the given EditText
 * focusable and focused.
 */
package com.jaltelio.QDReader.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class RegisterMobileTouchListener
  implements View.OnTouchListener
{
  final RegisterMobileInputView view;
  final EditText editText;

  RegisterMobileTouchListener(RegisterMobileInputView view, EditText editText)
  {
    this.view = view;
    this.editText = editText;
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }
  
  @Override
  public boolean onTouch(View touchedView, MotionEvent event)
  {
    switch (event.getAction())
    {
    case 1:
      // Without a saved api no refresh is requested, but the field still gets focus and the event
      // is left unconsumed.
      if (this.view.loginApi != null) {
        this.view.loginApi.refreshCaptcha(this.view.loginCallback);
      }
      break;
    default:
      break;
    }
    this.editText.setFocusable(true);
    this.editText.setFocusableInTouchMode(true);
    this.editText.requestFocus();
    return false;
  }
}
